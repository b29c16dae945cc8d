package cn.alvorix.serveartlets.utils;

/**
 * Checks for the text FormatTextWatcher hands over (the phone number without its spaces).
 */
public class InputValidator {

    // 6 到 16 位字母或数字
    public static boolean isValidPassword(String s) {
        return s.matches("[0-9A-Za-z]{6,16}");
    }

    // 18 位身份证号：17 位数字，末位数字或 X
    public static boolean isIdCardNumber(String s) {
        return s.matches("[0-9]{17}[0-9Xx]");
    }

    public static boolean isEmail(String s) {
        return s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // 11 位，以 1 开头
    public static boolean isPhoneNumber(String s) {
        return s.matches("1[0-9]{10}");
    }
}
