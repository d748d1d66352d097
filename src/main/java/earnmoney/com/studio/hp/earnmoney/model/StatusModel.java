/*
 * Holds one install record as five mutable strings: install date, app title, icon URL, install id
 * and package name. Every field is set by the constructor and has a getter and a setter. Values
 * are kept as given, so the date stays in whatever text form the caller supplies.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class StatusModel {

    String install_app_date,app_title,app_icon_url,install_id,apppackage;




    /**
     * Every argument is a String, so the order install date, title, icon URL, install id, package
     * must be kept; a swap compiles and shows up only as wrong data.
     */
    public StatusModel(String install_app_date, String app_title, String app_icon_url, String install_id, String apppackage) {
        this.install_app_date = install_app_date;
        this.app_title = app_title;
        this.app_icon_url = app_icon_url;
        this.install_id = install_id;
        this.apppackage=apppackage;
    }

    public String getApppackage() {
        return apppackage;
    }

    public void setApppackage(String apppackage) {
        this.apppackage = apppackage;
    }

    public void setInstall_app_date(String install_app_date) {
        this.install_app_date = install_app_date;
    }

    public void setApp_title(String app_title) {
        this.app_title = app_title;
    }

    public void setApp_icon_url(String app_icon_url) {
        this.app_icon_url = app_icon_url;
    }

    public void setInstall_id(String install_id) {
        this.install_id = install_id;
    }


    public String getInstall_app_date() {
        return install_app_date;
    }

    public String getApp_title() {
        return app_title;
    }

    public String getApp_icon_url() {
        return app_icon_url;
    }

    public String getInstall_id() {
        return install_id;
    }

}
