/*
 * Holds the username, password and UGC password in mutable fields, with a lazily created shared
 * instance returned by getInstance. WebService writes into that shared instance through the
 * setters, which return this so calls can be chained.
 */
package au.com.garvilor.weatherzonewebservice;

public class WebServiceAuthentication {

    private String mUsername;
    private String mPassword;
    private String mUGCPassword;
    /**
     * Created on the first getInstance call. Objects built with the public constructors are
     * separate from it.
     */
    private static WebServiceAuthentication mInstance;

    public WebServiceAuthentication() {}

    public String getUGCPassword() {
        return mUGCPassword;
    }

    public void setUGCPassword(String UGCPassword) {
        mUGCPassword = UGCPassword;
    }

    public WebServiceAuthentication(String username, String password, String UGCPassword) {
        this.mUsername = username;
        this.mPassword = password;
        this.mUGCPassword = UGCPassword;
    }

    /**
     * synchronized, so concurrent first calls still create only one shared instance.
     */
    public static synchronized WebServiceAuthentication getInstance() {
        if (mInstance == null) {
            mInstance = new WebServiceAuthentication();
        }
        return mInstance;
    }

    /**
     * Returns this so the setters can be chained, as setWebServiceAuthentication does.
     */
    public WebServiceAuthentication setUsername(String username) {
        this.mUsername = username;
        return this;
    }

    public WebServiceAuthentication setPassword(String password) {
        this.mPassword = password;
        return this;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getPassword() {
        return mPassword;
    }
}
