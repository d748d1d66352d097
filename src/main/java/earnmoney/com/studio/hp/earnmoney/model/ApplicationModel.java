/*
 * Holds one app entry as nine mutable strings. connOk fills every field through the nine-argument
 * constructor, reading JSON keys whose names match the fields. The six-argument constructor leaves
 * the last three fields null, so any reader of those getters must allow for null. All values stay
 * as the server sent them, including ones that look numeric.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class ApplicationModel {

    String app_id;
    String app_package;
    String app_title;
    String app_icon_url;
    String app_cpi;
    String app_added_user;
    /**
     * These three fields are set only by the nine-argument constructor or their setters.
     */
    String app_approved_install;
    String app_available;
    String app_temp_install;


    /**
     * Leaves app_approved_install, app_available and app_temp_install null.
     */
    public ApplicationModel(String app_id, String app_package, String app_title, String app_icon_url, String app_cpi, String app_added_user) {
        this.app_id = app_id;
        this.app_package = app_package;
        this.app_title = app_title;
        this.app_icon_url = app_icon_url;
        this.app_cpi = app_cpi;
        this.app_added_user = app_added_user;
    }

    /**
     * All arguments are Strings, so their order must match the field order exactly; connOk passes
     * them in the same order as its JSON keys.
     */
    public ApplicationModel(String app_id, String app_package, String app_title, String app_icon_url, String app_cpi, String app_added_user, String app_approved_install, String app_available, String app_temp_install) {
        this.app_id = app_id;
        this.app_package = app_package;
        this.app_title = app_title;
        this.app_icon_url = app_icon_url;
        this.app_cpi = app_cpi;
        this.app_added_user = app_added_user;
        this.app_approved_install = app_approved_install;
        this.app_available = app_available;
        this.app_temp_install = app_temp_install;
    }

    public String getApp_temp_install() {
        return app_temp_install;
    }

    public void setApp_temp_install(String app_temp_install) {
        this.app_temp_install = app_temp_install;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setApp_package(String app_package) {
        this.app_package = app_package;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public void setApp_cpi(String app_cpi) {
        this.app_cpi = app_cpi;
    }

    public void setApp_added_user(String app_added_user) {
        this.app_added_user = app_added_user;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_package() {
        return app_package;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getApp_cpi() {
        return app_cpi;
    }

    public String getApp_added_user() {
        return app_added_user;
    }

    public String getApp_approved_install() {
        return app_approved_install;
    }

    public void setApp_approved_install(String app_approved_install) {
        this.app_approved_install = app_approved_install;
    }

    public String getApp_available() {
        return app_available;
    }

    public void setApp_available(String app_available) {
        this.app_available = app_available;
    }
}
