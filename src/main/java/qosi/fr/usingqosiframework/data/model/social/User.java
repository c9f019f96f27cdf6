/*
 * Plain holder of form fields: each starts null and is set and read through its accessors, with no
 * check on format or on the two passwords matching.
 */
package qosi.fr.usingqosiframework.data.model.social;

/**
 * App-user credentials being typed in the log-in and sign-up forms.
 */
public class User {
    private String email;
    private String password;
    /**
     * Second entry of the password; nothing here compares it with password.
     */
    private String confirmPassword;
    private String firstName;
    private String lastName;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
