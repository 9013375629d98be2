/*
 * Validates form input for cards, passwords, phones, identity, amounts, counts and email. Each
 * static check reads the current EditText text or the given string and returns true when it
 * passes. On failure most checks show one message through the showHint helpers, which either
 * attach it to the field through GlobalUtil.showErrorHint or show a toast through
 * GlobalUtil.showToast; a few checks show nothing or toast directly. The static checks share no
 * mutable state, so they can be called in any order. checkPhone, checkName and checkIdentity skip
 * their format rules when the field equals the formatted value the caller supplies.
 */
package com.brarotro.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.brarotro.common.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DataCheckUtil {

    /**
     * DEBITCARD_PASSWORD_NUMBER is the exact length required for both debit card passwords and pay
     * passwords.
     */
    static final int DEBITCARD_PASSWORD_NUMBER = 6;
    static final int CREDITCARD_PASSWORD_NUMBER = 3;
    static final int PHONECODE_NUM = 6;
    static final int MOBILEPHONE_NUM = 11;
    static final int USERPASSWORD_MAX_NUM = 12;
    public static final int TYPE_OAUTH_CREDITE = 1;
    public static final int TYPE_OAUTH_DEBIT = 2;
    public static final int TYPE_INPUTCARD = 3;
	public static final int TYPE_QUICKPAY = 4;
	public static final int TYPE_QUICKPAYLOGIN = 5;
    /**
     * Set only by the constructor; none of the static checks read it.
     */
    public Activity activity;

    /**
     * Passes only when the text is exactly CREDITCARD_PASSWORD_NUMBER characters long, so "123"
     * passes while "" or "1234" fails and shows the CVN hint; the characters themselves are not
     * checked.
     */
    public static boolean checkCvn(EditText cvn_et) {
        boolean isRight = true;
        String data = cvn_et.getText().toString();
        if (!(data.length() != 0 && data.length() == CREDITCARD_PASSWORD_NUMBER)) {
            isRight = false;
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_cvnerro, cvn_et);
        }
        return isRight;
    }

    /**
     * Same exact-length rule as checkCvn but with DEBITCARD_PASSWORD_NUMBER, so only 6-character
     * text passes.
     */
    public static boolean checkPwd(EditText card_pwd_et) {
        boolean isRight = true;
        String data = card_pwd_et.getText().toString();
        if (!(data.length() != 0 && data.length() == DEBITCARD_PASSWORD_NUMBER)) {
            isRight = false;
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_cardpwerro, card_pwd_et);
        }
        return isRight;
    }


    /**
     * Checks in two stages. StringUtils.isLoginPwdLengthRight runs first, and a failure shows the
     * generic login-password hint. Only text that passes it is scored by StringUtils.checkComplex,
     * and a score below 2 fails with the weak-password message. Either failure returns false with
     * exactly one hint.
     */
    public static boolean checkLoginPwd(EditText comfirmPwd) {
        boolean isRight = false;
        String data = comfirmPwd.getText().toString();
        if (!(data.length() != 0 && StringUtils.isLoginPwdLengthRight(data))) {
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_usepwerro, comfirmPwd);
        } else {
            if (StringUtils.checkComplex(data) < 2) {
                showHintErroMsgWithFocus("密码强度弱", comfirmPwd);
            } else {
                isRight = true;

            }
        }
        return isRight;
    }


    /**
     * flag picks the message for a length failure: 0 for a new password, 1 for the current
     * password. Any other value fails without a hint.
     */
    public static boolean checkLoginPwd(EditText comfirmPwd, int flag, final boolean isShowTooltip) {
        boolean isRight = false;
        String data = comfirmPwd.getText().toString();
        if (!(data.length() != 0 && StringUtils.isLoginPwdLengthRight(data))) {
            if (0 == flag) {
                showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_usepwerro, comfirmPwd);
            } else if (1 == flag){
                showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_usecurrentpwerro, comfirmPwd);
            }
        } else {
            // With isShowTooltip false the complexity score is never computed, so any password
            // that passes the length test is accepted.
            if (isShowTooltip && StringUtils.checkComplex(data) < 2) {
                showHintErroMsgWithFocus("密码强度弱", comfirmPwd);
            } else {
                isRight = true;
            }
        }
        return isRight;
    }


    /**
     * Unlike the other login checks it shows no hint: empty text returns false, and any other text
     * returns the result of StringUtils.isLoginPwd.
     */
    public static boolean checkOldLoginPwd(EditText comfirmPwd) {
        boolean isRight = false;
        String data = comfirmPwd.getText().toString();

        if (data.length() == 0) {
            isRight = false;

        } else {
            isRight = StringUtils.isLoginPwd(data);
        }
        return isRight;
    }

    /**
     * rePwd must not be null, since equals is called on it. A mismatch shows its hint on mNewPwdEt
     * rather than on a confirm field.
     */
    public static boolean checkNewPwdAndRePwd(String rePwd, String newPwd, EditText mNewPwdEt) {
        boolean rightFlag = true;
        if (!rePwd.equals(newPwd)) {
            showHintErroMsgWithFocus(R.string.plugin_unionpay_more_changepwd_tip_prompt_surePassword2, mNewPwdEt);
            rightFlag = false;
        }
        return rightFlag;
    }

    /**
     * Uses StringUtils.isLoginPwd rather than the length-plus-complexity rule of checkLoginPwd,
     * and shows the generic hint on failure.
     */
    public static boolean checkNewLoginPwd(EditText comfirmPwd) {
        boolean isRight = false;
        String data = comfirmPwd.getText().toString();

        if (data.length() != 0 && StringUtils.isLoginPwd(data)) {
            isRight = true;
        } else {
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_usepwerro, comfirmPwd);
        }
        return isRight;
    }

    public static boolean checkUserName(EditText userName_et) {
        return checkUserName(userName_et, true);
    }

    public static boolean checkAccount(EditText et, boolean focus){

        boolean isRight = true;
        return isRight;

    }

    /**
     * The result comes from GlobalUtil.validateMoblie either way; focus only selects the message
     * channel, with true attaching the error to the field and false showing it as a toast.
     */
    public static boolean checkUserName(EditText userName_et, final boolean focus) {
        boolean isRight = true;

        String data = userName_et.getText().toString();
        isRight = GlobalUtil.validateMoblie(data);
        if (!isRight) {
            if(focus) {
                showHintErroMsgWithFocus(R.string.plugin_unionpay_RegisterView_Username_Warn_Error, userName_et);
            }else{
                showHintErroMsgWithoutFocus(R.string.plugin_unionpay_RegisterView_Username_Warn_Error, userName_et);
            }

        }
        return isRight;

    }

    /**
     * Only rejects empty text.
     */
    public static boolean checkUserName(EditText username_et, String aLastUserName) {
        boolean isRight = true;
        String data = username_et.getText().toString();
        if (TextUtils.isEmpty(data)) {
            isRight = false;
            showHintErroMsgWithFocus("请输入用户名", username_et);
        }
        return isRight;

    }

    /**
     * Checks a plain string, so failure is reported with a toast through the given context rather
     * than a field hint.
     */
    public static boolean checkPhone(Context context, String data) {
        boolean isRight;
        if (!(data.length() != 0 && StringUtils.isMobileNumber(data))) {
            isRight = false;
            GlobalUtil.showToast(context, R.string.plugin_unionpay_tips_cardphoneerro);
        } else {
            isRight = true;
        }
        return isRight;
    }

    public static boolean checkNotPayPhone(EditText phone_et) {
        boolean isRight = true;
        String data = phone_et.getText().toString();
        if (!(data.length() != 0 && StringUtils.isMobileNumber(data))) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_RegisterView_Username_Warn_Error, phone_et);
        }
        return isRight;
    }

    /**
     * If oauthPhone and the text are both non-empty and the text equals
     * StringUtils.formatPhoneNum(oauthPhone), it is accepted without the mobile-number test.
     * Otherwise it must be non-empty and pass StringUtils.isMobileNumber.
     */
    public static boolean checkPhone(EditText phone_et, String oauthPhone) {
        boolean isRight = true;
        String data = phone_et.getText().toString();
        if (TextUtils.isEmpty(oauthPhone) || TextUtils.isEmpty(data)
                || !data.equals(StringUtils.formatPhoneNum(oauthPhone))) {
            if (!(data.length() != 0 && StringUtils.isMobileNumber(data))) {
                isRight = false;
                showHintErrorMsg(R.string.plugin_unionpay_tips_cardphoneerro, phone_et);
            }
        }
        return isRight;
    }

    /**
     * Spaces are removed before StringUtils.isBankCardNum, so text grouped by InputSpaceHelp is
     * judged without its spaces.
     */
    public static boolean checkCardNo(EditText card_et) {
        boolean isRight = true;
        String data = card_et.getText().toString();
        if (!(data.length() != 0 && StringUtils.isBankCardNum(StringUtils.clearSpaces(data)))) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_tips_carderro, card_et);
        }
        return isRight;
    }

    /**
     * Counts length only after removing spaces: "1234 5678 9012 3456 789" has 19 characters and
     * passes, while a 16-character number fails. No hint is shown.
     */
    public static boolean isPrepaidCardNo(String aCardNum) {
        String cardNumStr = StringUtils.clearSpaces(aCardNum);
        Boolean isCardNun = false;
        if (cardNumStr.length() >= 19 && cardNumStr.length() <= 23) {
            isCardNun = true;
        }
        return isCardNun;
    }


    /**
     * Only requires non-empty text.
     */
    public static boolean checkCardType(EditText cardType_et) {
        boolean isRight = true;
        String data = cardType_et.getText().toString();
        if (data.length() == 0) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_tips_cardtypenull, cardType_et);
        }
        return isRight;
    }

    /**
     * Passes only for exactly PHONECODE_NUM (6) characters.
     */
    public static boolean checkSmsCode(EditText codeEditText) {
        boolean isRight = true;
        String data = codeEditText.getText().toString();
        if (!(data.length() != 0 && data.length() == PHONECODE_NUM)) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_tips_codeerro, codeEditText);
        }
        return isRight;
    }

    /**
     * An empty trader number counts as a failed SMS send and is reported with a short toast.
     */
    public static boolean checkIsSendSmsSuccess(String traderNo, Context ctx) {
        boolean isRight = true;
        if (TextUtils.isEmpty(traderNo)) {
            isRight = false;
            Toast.makeText(ctx, R.string.plugin_unionpay_tips_smscode, Toast.LENGTH_SHORT)
                    .show();
        }
        return isRight;
    }

    /**
     * Takes a score computed by the caller. A score of 1 or lower fails with the weak-password
     * message, and 2 or more passes, the same threshold checkLoginPwd applies to
     * StringUtils.checkComplex.
     */
    public static boolean checkPwdComplexity(EditText second_log, int isPwdComplexity) {
        boolean unionpwd_bool = true;
        if (isPwdComplexity <= 1) {
            unionpwd_bool = false;
            showHintErroMsgWithFocus("密码强度弱，请确定是字母/数字/符号任意两种及以上组合", second_log);
        }
        return unionpwd_bool;
    }

    public static boolean checkSecureAnswer(EditText securityAnswer_et) {
        boolean isRight = true;
        // Reads the trimmed editable text, so surrounding spaces do not count toward its length.
        String strSecureAnswer = securityAnswer_et.getEditableText().toString().trim();
        if (!(strSecureAnswer.length() != 0 && !StringUtils.isVaild(strSecureAnswer.length()))) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_tips_registeraserro, securityAnswer_et);
        }
        return isRight;
    }

    /**
     * Whether the text is valid is decided by GlobalUtil.checkValidity, which receives the field's
     * own context.
     */
    public static boolean checkValidate(EditText validate_et) {
        boolean isRight = true;
        String data = validate_et.getText().toString();
        if (!(data.length() != 0 && GlobalUtil.checkValidity(validate_et.getContext(), data))) {
            isRight = false;
            showHintErrorMsg(R.string.plugin_unionpay_tips_validateerro, validate_et);
        }
        return isRight;
    }

    public DataCheckUtil(final Activity activity) {
        this.activity = activity;
    }

    /**
     * The hint helpers split by channel. showHintErrorMsg and the WithFocus variants hand the
     * message to GlobalUtil.showErrorHint for the field, while the WithoutFocus variants show a
     * toast using the field's context.
     */
    public static void showHintErrorMsg(String msg, EditText editText) {
        GlobalUtil.showErrorHint(editText, msg);
    }

    public static void showHintErrorMsg(int rId, EditText editText) {
        GlobalUtil.showErrorHint(editText, rId);
    }

    public static void showHintErroMsgWithFocus(int rId, EditText editText) {
        GlobalUtil.showErrorHint(editText, rId);

    }

    public static void showHintErroMsgWithoutFocus(int rId, EditText editText) {
        GlobalUtil.showToast(editText.getContext(), rId);
    }

    public static void showHintErroMsgWithFocus(String str, EditText editText) {
        GlobalUtil.showErrorHint(editText, str);

    }

    public static void showHintErroMsgWithoutFocus(String str, EditText editText) {
        GlobalUtil.showToast(editText.getContext(), str);
    }

    /**
     * Hides the soft keyboard of the given activity before showing the field hint.
     */
    public static void showHintErrorMsg(int rId, EditText editText, final Activity activity) {
        GlobalUtil.hideSoftInput2(activity);
        GlobalUtil.showErrorHint(editText, rId);
    }

    public static boolean checkPayPwd(EditText newEt) {
        boolean isRight = true;
        String data = newEt.getText().toString();
        if (!(data.length() != 0 && data.length() == DEBITCARD_PASSWORD_NUMBER)) {
            isRight = false;
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_paypwderro, newEt);
        }

        return isRight;
    }

    /**
     * flag chooses between the new and current pay-password messages, as in the flag overload of
     * checkLoginPwd; other values fail without a hint.
     */
    public static boolean checkPayPwd(EditText newEt, int flag) {
        boolean isRight = true;
        String data = newEt.getText().toString();
        if (!(data.length() != 0 && data.length() == DEBITCARD_PASSWORD_NUMBER)) {
            isRight = false;
            if (0 == flag) {
                showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_paypwderro, newEt);
            } else if (1 == flag) {
                showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_paycurrentpwderro, newEt);
            }
        }
        return isRight;
    }

    /**
     * Returns at the first failure so only one hint appears: if the new password has the wrong
     * length, it is reported on the first field and the confirm field is never compared. The
     * confirm text is compared with the first field read again and gets no length check of its
     * own.
     */
    public static boolean checkPayPwdAndConfrimPwd(EditText newnPwd, EditText confirmNewPwd) {
        boolean isRight = false;
        String newPwd = newnPwd.getText().toString();

        if (!(newPwd.length() != 0 && newPwd.length() == DEBITCARD_PASSWORD_NUMBER)) {
            showHintErroMsgWithFocus(R.string.plugin_unionpay_tips_paypwderro, newnPwd);
            return isRight;
        }

        String confirmPwd = confirmNewPwd.getText().toString();
        if (!confirmPwd.equals(newnPwd.getText().toString())) {
            showHintErroMsgWithFocus("两次输入的支付密码不一致", confirmNewPwd);
            return isRight;
        } else {
            isRight = true;
        }

        return isRight;
    }

    /**
     * Delegates the first field to checkLoginPwd, which shows its own hint; the confirm field is
     * compared only when that check passes.
     */
    public static boolean checkLoginPwdAndConfrimPwd(EditText newnPwd, EditText confirmNewPwd) {
        boolean isRight = false;
        String newPwd = newnPwd.getText().toString();
        if (checkLoginPwd(newnPwd)) {
            String confirmPwd = confirmNewPwd.getText().toString();
            if (!confirmPwd.equals(newPwd)) {
                showHintErroMsgWithFocus("两次输入的登录密码不一致", confirmNewPwd);
                return isRight;
            } else {
                isRight = true;
            }
        }
        return isRight;
    }


    /**
     * If both names are non-empty and the text equals StringUtils.formatRealName(oauthRealName),
     * it is accepted as is; otherwise it must match the pattern below.
     */
    public static boolean checkName(EditText edit, String oauthRealName) {
        boolean isRight = true;
        String data = edit.getText().toString();
        if (TextUtils.isEmpty(oauthRealName) || TextUtils.isEmpty(data)
                || !data.equals(StringUtils.formatRealName(oauthRealName))) {
            // 2 to 16 Chinese characters
            if (!GlobalUtil.matchingText("[\u4e00-\u9fa5]{2,16}", data)) {
                isRight = false;
                showHintErroMsgWithFocus("请输入真实姓名", edit);

            }

        }
        return isRight;
    }

    /**
     * Uses the same bypass as checkName, with StringUtils.formatIdentity; any other text must pass
     * GlobalUtil.checkIdentity.
     */
    public static boolean checkIdentity(EditText edit, String oauthIdentity) {
        boolean isRight = true;
        String data = edit.getText().toString();
        if (TextUtils.isEmpty(oauthIdentity) || TextUtils.isEmpty(data)
                || !data.equals(StringUtils.formatIdentity(oauthIdentity))) {

            if (!GlobalUtil.checkIdentity(data)) {
                isRight = false;
                showHintErroMsgWithFocus("请输入18位的身份证号", edit);
            }
        }
        return isRight;
    }

    /**
     * Returns true when either string is null. Otherwise it returns false and shows a toast only
     * when the two strings are equal.
     */
    public static boolean isPrimaryPwdDifferentFromCurrentPwd(String oldPwd, String paywpd, Context context) {
        boolean isRight = true;
        if (oldPwd != null && paywpd != null) {
            if (oldPwd.equals(paywpd)) {
                GlobalUtil.showToast(context, "新密码不能与当前密码一致");
            }
            isRight = !(oldPwd.equals(paywpd));
        }
        return isRight;
    }

    /**
     * Returns true when either string is null or when the two differ. A difference also shows a
     * toast, so a true result here comes with a mismatch message.
     */
    public static boolean isNewPwdDifferentFromNewConfirmPwd(String newPwd, String confirmpwd, Context context) {
        boolean isRight = true;
        if (newPwd != null && confirmpwd != null) {
            if (!newPwd.equals(confirmpwd)) {
                GlobalUtil.showToast(context, "两次输入的新密码不一致");
            }
            isRight = !(newPwd.equals(confirmpwd));
        }
        return isRight;
    }

    /**
     * The typed amount goes through GlobalUtil.convertYuanTofen before parsing, but balance is
     * parsed as given, so the caller supplies balance in the converted unit. An empty balance, or
     * one that fails to parse, returns false without a hint.
     */
    public static boolean checkDrawMoneyAmount(EditText moneyAmount, String balance) {
        boolean isRight = false;
        String amount = moneyAmount.getText().toString();
        Double amountNum = Double.parseDouble(GlobalUtil.convertYuanTofen(amount));
        if (!TextUtils.isEmpty(balance)) {
            try {
                if (amountNum > Double.parseDouble(balance)) {
                    showHintErroMsgWithFocus("您账户余额不足", moneyAmount);
                } else {
                    isRight = true;
                }
            } catch (NumberFormatException e) {

                e.printStackTrace();
            }
        }
        return isRight;
    }

    /**
     * min and max are in the same unit as the converted amount, and both ends are inclusive. Empty
     * text, a format rejected by GlobalUtil.isValideAmount, a negative value, or a converted value
     * outside the range all show the range hint.
     */
    public static boolean checkMoneyAmount(EditText moneyAmount, double max, double min) {
        boolean isRight = false;
        String amount = moneyAmount.getText().toString();

        if (!TextUtils.isEmpty(amount)) {
            boolean formatRight = GlobalUtil.isValideAmount(amount);

            // BigDecimal parses the text exactly, so only a value below zero is rejected here;
            // zero goes on to the range test.
            if (formatRight && !(new BigDecimal(amount).doubleValue() < 0D)) {
                UmpLog.i("amount = " + amount);
                Double amountNum = Double.parseDouble(GlobalUtil.convertYuanTofen(amount));
                UmpLog.i("amountNum = " + amountNum);

                if (amountNum < min || amountNum > max) {
                    hintMoneyWrong(moneyAmount, max, min);
                } else {
                    isRight = true;
                }
            } else {
                hintMoneyWrong(moneyAmount, max, min);
            }
        } else {
            hintMoneyWrong(moneyAmount, max, min);
        }

        return isRight;

    }

    /**
     * Divides both bounds by 100 for display, and "#.##" drops trailing zeros: min 100 and max
     * 500000 show as "1" and "5000", and 150 shows as "1.5".
     */
    private static void hintMoneyWrong(EditText moneyAmount, double max, double min) {
        DecimalFormat df = new DecimalFormat("#.##");
        String minStr = df.format(min / 100);
        String maxStr = df.format(max / 100);

        showHintErroMsgWithFocus("请输入" + minStr + "-" + maxStr + "以内的金额", moneyAmount);
    }

    /**
     * Text that fails to parse leaves countInt at 0 and is judged by the range, so with min 1 the
     * text "abc" fails just as 0 would. Empty text always fails. Both bounds are inclusive.
     */
    public static boolean checkCounter(EditText packetsCount, int min, int max) {
        String counter = packetsCount.getText().toString().trim();
        int countInt = 0;
        try {
            countInt = Integer.parseInt(counter);
        } catch (NumberFormatException e) {
        }
        if (TextUtils.isEmpty(counter) || countInt < min || countInt > max) {
            showHintErrorMsg("请输入" + min + "-" + max + "以内的红包个数", packetsCount);
            return false;
        }

        return true;
    }

    public static boolean validateEmail(String email, Context context) {
        boolean isRightEmail = true;
        String regex = "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        isRightEmail = GlobalUtil.matchingText(regex, email);
        if (!isRightEmail) {
            GlobalUtil.showToast(context, "请输入正确的Email");
        }
        return isRightEmail;
    }
}
