/*
 * Holds one app entry as seven mutable strings: package, name, icon URL, cpi, availability, adding
 * user and points. Values are stored exactly as given, with no parsing or checks. Each field has a
 * getter and setter.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class AppNewModel {

    String app_package_org;
    String app_name;
    String app_icon_url;
    String app_cpi;
    String app_aval;
    String added_user;
    String app_point;

    /**
     * Every parameter is a String, so passing arguments in the wrong order still compiles and
     * silently swaps fields; keep the order package, name, icon URL, cpi, aval, added user, point.
     */
    public AppNewModel(String app_package_org, String app_name, String app_icon_url, String app_cpi, String app_aval, String added_user, String app_point) {
        this.app_package_org = app_package_org;
        this.app_name = app_name;
        this.app_icon_url = app_icon_url;
        this.app_cpi = app_cpi;
        this.app_aval = app_aval;
        this.added_user = added_user;
        this.app_point = app_point;
    }

    public void setApp_package_org(String app_package_org) {
        this.app_package_org = app_package_org;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public void setApp_cpi(String app_cpi) {
        this.app_cpi = app_cpi;
    }

    public void setApp_aval(String app_aval) {
        this.app_aval = app_aval;
    }

    public void setAdded_user(String added_user) {
        this.added_user = added_user;
    }

    public void setApp_point(String app_point) {
        this.app_point = app_point;
    }

    public String getApp_package_org() {
        return app_package_org;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getApp_cpi() {
        return app_cpi;
    }

    public String getApp_aval() {
        return app_aval;
    }

    public String getAdded_user() {
        return added_user;
    }

    public String getApp_point() {
        return app_point;
    }
}
