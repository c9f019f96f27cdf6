/*
 * Form checks and small text helpers. The validators combine isValidEmail (non-empty and matching
 * Android's email pattern) and isValidPAssword (non-empty only); sign-up also requires the two
 * passwords to match and both names to be non-empty. They test every rule instead of stopping at
 * the first failure, and they return only the overall result.
 */
package qosi.fr.usingqosiframework.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;

import qosi.fr.usingqosiframework.data.model.FleetUser;
import qosi.fr.usingqosiframework.data.model.social.User;

public class StringUtil {

    public static boolean isFleetUserFormValid(FleetUser fleetUserToValidation) {
        // Only the password is checked, so any non-empty password gives true.
        if (!isValidPAssword(fleetUserToValidation.getmPassword())) {
            //TODO handle the errors for user login
        } else {
            return true;
        }
        return false;
    }

    public static boolean isUserLoginFormValid(User userToValidation) {
        boolean isValid = true;
        if (!isValidEmail(userToValidation.getEmail())) {
            //TODO handle the errors for user login
            isValid = false;
        }
        if (!isValidPAssword(userToValidation.getPassword())) {
            isValid = false;
        }

        if (isValid) {
            return true;
        }
        return false;
    }

    public static boolean isUserSignupFormValid(User userToValidation) {
        boolean isValid = true;
        if (!isValidEmail(userToValidation.getEmail())) {
            //TODO handle the errors for user login
            isValid = false;
        }
        if (!isValidPAssword(userToValidation.getPassword())) {
            isValid = false;
        } else if (!isPasswordEquals(userToValidation.getPassword(),
                userToValidation.getConfirmPassword())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(userToValidation.getFirstName())) {
            isValid = false;
        }
        if (TextUtils.isEmpty(userToValidation.getLastName())) {
            isValid = false;
        }

        if (isValid) {
            return true;
        }
        return false;
    }

    public static boolean isValidEmail(CharSequence target) {
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    public static boolean isValidPAssword(CharSequence password) {
        return (!TextUtils.isEmpty(password));
    }

    public static boolean isPasswordEquals(String password, String passwordConfirm) {
        // Case-sensitive, and throws NullPointerException if password is null.
        return password.equals(passwordConfirm);
    }

    /**
     * Scales the characters from 0 up to X by ratio. For example, "12 km" with X 2 and ratio 1.5
     * draws "12" one and a half times larger. A ratio of 0 or less returns the text unstyled, and
     * an X beyond the string length makes setSpan throw.
     */
    public static SpannableString setSizeStartToX(String startString, int X, float ratio) {
        SpannableString spannableString = new SpannableString(startString);
        if (ratio > 0) {
            spannableString.setSpan(new RelativeSizeSpan(ratio), 0, X,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {
        // Compares the string forms, so a null argument throws NullPointerException.
        return str1.toString().equalsIgnoreCase(str2.toString());
    }
}
