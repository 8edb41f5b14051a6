package com.galdatec.lentapp.iHelper;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on the text of input fields.
 */
public class Validation {

    /**
     * An empty field passes only when it is not required.
     */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        String email = editText.getText().toString().trim();
        if (email.isEmpty()) {
            return !required;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * False for a dot at either end of the address or beside '@', or two dots in a row.
     */
    public static boolean isEmailValidForDot(EditText editText) {
        String email = editText.getText().toString().trim();
        return !(email.startsWith(".") || email.endsWith(".")
                || email.contains(".@") || email.contains("@.") || email.contains(".."));
    }
}
