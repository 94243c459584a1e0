/*
 * Holds the API endpoint URLs as constants, each built from one base address plus a version
 * segment; enterprise-scoped paths extend HOST, whose path fixes enterprise 6.
 */
package br.com.talrelix.talrelix.Ultilities;

public abstract class HTTPUtils {
    // the API's address; the system property "talrelix.api" points it elsewhere (tests, the start)
    private static final String BASE = System.getProperty("talrelix.api", "https://203.0.113.10/api/");
    private static final String WEB_VERSION = "v1";
    private static final String HOST = BASE + WEB_VERSION + "/es/enterprises/6";
    public static final String AUTHENTICATE = BASE + WEB_VERSION + "/authenticate/tokens";
    public static final String SERVICES = HOST + "/menus";
    public static final String LOAD_ALL = HOST;
    public static final String EXAMS = BASE + WEB_VERSION + "/exam_module/exam_users/";
    /**
     * Same string as EXAMS, so user updates and exam calls share one path.
     */
    public static final String UPDATE_USER = EXAMS;
    public static final String RECOVER_CODE = BASE + WEB_VERSION + "/exam_module/exam_users/reset_password_request";
    public static final String NEWS = HOST +"/posts/";

    /**
     * Not used to build HOST, so changing this id leaves the URLs unchanged.
     */
    public static final String ENTERPRISE_ID = "6";
}
