package app.zeuscallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * PRC resident ID numbers: 17 digits, a check character (digit or X) and the birth date
 * (yyyyMMdd) at characters 6-13.
 */
public class IdValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dXx]") || getAge(idNo.substring(6, 14)) < 0) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNo.charAt(17));
    }

    /**
     * Full years from the birth date (yyyyMMdd) to today; -1 for a date that is not one or lies
     * ahead.
     */
    public static int getAge(String birthDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(format.parse(birthDate));
        } catch (ParseException e) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        if (birth.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
