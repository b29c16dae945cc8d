/*
 * Watches an EditText and, after each edit, reports through InputCallback whether the text passes
 * the check chosen by mode. In phone mode it also regroups digits as they are typed into 3, 4 and
 * 4 separated by spaces, and keeps the cursor in place. Phone validation strips the spaces before
 * checking the digits.
 */
package cn.alvorix.serveartlets.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import cn.alvorix.serveartlets.utils.InputValidator;

public class FormatTextWatcher implements TextWatcher {
    /**
     * These are the mode values for the constructor; a mode matching none of them gets no
     * formatting, no validation and no callbacks.
     */
    public static int MODE_PHONE = 0;
    public static int MODE_EMAIL = 1;
    public static int MODE_ID_CARD = 2;
    public static int MODE_PASSWORD = 3;
    public static int MODE_MIN_LENGTH = 4;
    public static int MODE_NON_EMPTY = 5;
    public static int MODE_TYPE_NAME = 6;
    public static int MODE_CODE = 7;
    private EditText editText;
    private InputCallback callback;
    private int mode = MODE_PHONE;

    public FormatTextWatcher(EditText editText, int mode, InputCallback callback) {
        this.editText = editText;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText inside formatPhone fires this watcher again, but rebuilding already formatted
        // text gives the same string, so the second pass changes nothing.
        if (mode == MODE_PHONE)
            formatPhone(s, start, before);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mode == MODE_PHONE) {
            validatePhone(s);
        } else if (mode == MODE_EMAIL) {
            validateEmail(s);
        } else if (mode == MODE_ID_CARD) {
            validateIdCard(s);
        } else if (mode == MODE_PASSWORD) {
            validatePassword(s);
        } else if (mode == MODE_MIN_LENGTH) {
            checkMinLength(s);
        } else if (mode == MODE_NON_EMPTY) {
            notifyNonEmpty(s);
        } else if (mode == MODE_TYPE_NAME) {
            validateName(s);
        } else if (mode == MODE_CODE) {
            validateCode(s);
        }
    }

    private void validateName(Editable s) {
        // A name made only of spaces does not count.
        if (TextUtils.isEmpty(s.toString().trim())) {
            callback.onEmpty();
        } else {
            callback.onText(s.toString());
        }
    }

    private void validateCode(Editable s) {
        // The SMS code has 6 digits.
        if (s.toString().matches("[0-9]{6}")) {
            callback.onText(s.toString());
        } else {
            callback.onEmpty();
        }
    }

    private void notifyNonEmpty(Editable s) {
        if (TextUtils.isEmpty(s.toString())) {
            callback.onEmpty();
        } else {
            callback.onText(s.toString());
        }
    }

    private void validatePassword(Editable s) {
        if (InputValidator.isValidPassword(s.toString())) {
            callback.onText(s.toString());
        } else {
            callback.onEmpty();
        }
    }

    private void checkMinLength(Editable s) {
        String content = s.toString();
        // Five characters or more, spaces included, pass: "abcd" gives onEmpty and "abcde" gives
        // onText.
        if (content.length() >= 5) {
            callback.onText(content);
        } else {
            callback.onEmpty();
        }
    }

    private void validateIdCard(Editable s) {
        if (InputValidator.isIdCardNumber(s.toString())) {
            callback.onText(s.toString());
        } else {
            callback.onEmpty();
        }
    }

    private void validateEmail(Editable s) {
        if (InputValidator.isEmail(s.toString())) {
            callback.onText(s.toString());
        } else {
            callback.onEmpty();
        }
    }

    private void validatePhone(Editable s) {
        // formatted as "xxx xxxx xxxx"
        if (s.length() == 13) {
            // Length 13 means 11 digits plus two spaces. Only the digits are checked, but onText
            // receives the text with its spaces.
            String validate = s.toString().replace(" ", "");
            if (InputValidator.isPhoneNumber(validate)) {
                callback.onText(s.toString());
            } else {
                callback.onEmpty();
            }
        } else {
            callback.onEmpty();
        }
    }

    /**
     * Keeps non-space characters, plus whatever sits at index 3 or 8 even when it is a space. When
     * the builder reaches 4 or 9 characters without a space at the end, a space is inserted before
     * the last character, so typing "1381" gives "138 1".
     */
    public void formatPhone(CharSequence s, int start, int before) {

        String phone = s.toString().trim();
        if (phone == null || phone.length() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            if (i == 3 || i == 8 || phone.charAt(i) != ' ') {
                sb.append(phone.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }

            }
        }
        if (!sb.toString().equals(phone.toString())) {
            // The cursor goes to start + 1, or one further when a typed character lands where a
            // space was inserted. It goes one back when a deletion leaves a space at start, and to
            // start after deleting another character. For "1381" with start 3, index is 3 + 2 = 5,
            // the end of "138 1".
            int index = start + 1;
            if (sb.charAt(start) == ' ') {
                if (before == 0) {
                    index++;
                } else {
                    index--;
                }
            } else {
                if (before == 1) {
                    index--;
                }
            }

            editText.setText(sb.toString());
            editText.setSelection(index);
        }
    }

    /**
     * onText receives text that passes the mode's check; onEmpty is called for both empty and
     * invalid input.
     */
    public interface InputCallback {
        void onText(String s);

        void onEmpty();
    }
}
