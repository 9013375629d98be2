/*
 * Keeps an EditText's text in groups of spaceLocat (4) characters separated by single spaces while
 * the user types or deletes. The watcher from getTextWatcher works in two steps. onTextChanged
 * notes whether an insertion landed at a group boundary and where the cursor should go.
 * afterTextChanged then asks isNeedChange whether the spaces are misplaced, rebuilds the text if
 * so, and moves the cursor. isChangeFormat and spaceLocat are static and shared by all instances,
 * while the cursor state belongs to each instance.
 */
package com.brarotro.common.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputSpaceHelp {
    private EditText inputEt;
    private static boolean isChangeFormat = false;
    private static int spaceLocat = 4;
    private boolean isMoveCursor = false;
    /**
     * Written by onTextChanged and read by the following afterTextChanged, which clears
     * isMoveCursor after using it.
     */
    int cursorPostion;

    public InputSpaceHelp(final EditText aEditText) {
        inputEt = aEditText;
    }

    public TextWatcher getTextWatcher() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // temp is the insert position with the spaces before it removed. Typing "x" at
                // position 4 of "1234 5678" gives temp 4, a group boundary, so the cursor target
                // becomes 4 + 1 + 1 = 6, just past the x once the text is regrouped as "1234 x567
                // 8".
                int temp = start - start / (spaceLocat + 1);
                if ((before == 0 && start > 0) && (temp % spaceLocat == 0)) {
                    isMoveCursor = true;
                    cursorPostion = start + count +1;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                @SuppressWarnings("unused")
                int curPosition = s.length();
                String textStr = s.toString();
                isChangeFormat = isNeedChange(textStr);
                if (isChangeFormat) {
                    // Removes every space, then inserts one before each index that is a multiple
                    // of spaceLocat, so "12345678" becomes "1234 5678". The first character is
                    // appended before the loop, so the text never starts with a space.
                    textStr = textStr.replaceAll(" ", "");
                    char[] ch = textStr.toCharArray();
                    StringBuffer buf = new StringBuffer();
                    if (textStr.length() > 0) {
                        buf.append(ch[0]);
                        for (int i = 1; i < textStr.length(); i++) {
                            if ((i % spaceLocat) == 0) {
                                buf.append(" ");
                            }
                            buf.append(ch[i]);
                        }
                    }
                    // Replacing the text fires this watcher again; the rebuilt text is already
                    // well grouped, so that second pass takes the else branch.
                    s.replace(0, s.length(), buf.toString());
                    if (isMoveCursor) {
                        // A target at or past the end is skipped, leaving the cursor where the
                        // replacement put it.
                        if(cursorPostion < s.length()){
                            inputEt.setSelection(cursorPostion);
                        }
                        isMoveCursor = false;
                    }

                } else {
                    // Well-grouped text can still end with a space, such as "1234 " after deleting
                    // the digit that followed it; that space is dropped here.
                    if (textStr.endsWith(" ")) {
                        s.replace(s.length() - 1, s.length(), "");
                    }
                }
            }
        };
    }

    // Returns true when the spaces in text are not exactly one after every group of spaceLocat characters.
    private static boolean isNeedChange(String text) {
        // Makes one slot for each space that well-grouped text of this length could hold, and any
        // further space returns true at once. Each recorded index is measured from just after the
        // previous space, so in well-grouped text every used slot holds spaceLocat.
        int[] spaceLocation = new int[text.length() / spaceLocat + 1];
        for(int i = 0; i < spaceLocation.length; i++){
            spaceLocation[i] = -1;
        }
        String temp = text;
        int j = 0;
        int k = temp.indexOf(" ");
        while (k != -1) {
            if (j >= spaceLocation.length) {
                return true;
            }
            spaceLocation[j] = k;
            temp = temp.substring(k + 1);
            k = temp.indexOf(" ");
            j++;
        }

        for(int m = 0; m < spaceLocation.length;m++){
            // A slot fails if it is empty although the text is long enough to need that space, or
            // if it holds a gap other than spaceLocat. For example, "123456789" fails at slot 0
            // because 9 >= 5, and "12 34" fails because its first gap is 2.
            if(spaceLocation[m] == -1 && text.length() >= (m+1) * (spaceLocat+1) || spaceLocation[m] != -1 && spaceLocation[m] != spaceLocat ){
                return true;
            }
        }
        return false;

    }
}
