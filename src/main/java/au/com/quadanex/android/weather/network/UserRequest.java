/*
 * Builds the account request body through a Builder. Email and password are required by the
 * Builder's constructor. The other four fields are optional and set through chained setters. build
 * copies the builder's current values into the final fields of a new request.
 */
package au.com.quadanex.android.weather.network;

import org.joda.time.LocalDate;

/**
 * Account sign-up (account/user) and log-in (account/merge) body. Log-in sends only the email and
 * password; the other fields stay null.
 */
public final class UserRequest extends ApiRequest {

    private final String email;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final LocalDate dob;
    private final String postcode;

    private UserRequest(Builder builder) {
        this.email = builder.email;
        this.password = builder.password;
        this.firstName = builder.firstName;
        this.lastName = builder.lastName;
        this.dob = builder.dob;
        this.postcode = builder.postcode;
    }

    /**
     * Each setter returns the builder itself, so calls can be chained before build.
     */
    public static final class Builder {

        final String email;
        final String password;
        String firstName;
        String lastName;
        LocalDate dob;
        String postcode;

        public Builder(String email, String password) {
            this.email = email;
            this.password = password;
        }

        public Builder setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder setDob(LocalDate dob) {
            this.dob = dob;
            return this;
        }

        public Builder setPostcode(String postcode) {
            this.postcode = postcode;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values; setting a field on the
         * builder afterwards leaves requests already built as they were.
         */
        public UserRequest build() {
            return new UserRequest(this);
        }
    }
}
