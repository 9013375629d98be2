/*
 * Adds a slash once two characters are typed. If deleting the slash leaves two characters, it also
 * removes the second one, so "02/" becomes "0".
 */
package com.brarotro.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 过期日期输入框监听 格式：02/12
 */
public class ValidateFormatWatcher implements TextWatcher {
    // 上次变化中被替换的字符数
    private int lastBefore;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores how many characters this edit replaced, so afterTextChanged can tell typing from
        // deleting.
        lastBefore = before;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();

        // 输入两位后自动补斜杠，删除斜杠时一并删除前一位
        if ((s.length() == 2) && (lastBefore <= 0) && (str.indexOf("/") < 0)) {
            s.append("/");
        }
        if ((s.length() == 2) && (lastBefore > 0) && (str.indexOf("/") < 0)) {
            s.delete(1,2);
        }
    }

}
