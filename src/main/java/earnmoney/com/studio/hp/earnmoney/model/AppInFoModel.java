/*
 * Holds an app's package name and display name as two mutable strings, set through the constructor
 * and changeable through setters.
 */
package earnmoney.com.studio.hp.earnmoney.model;

public class AppInFoModel {

    String package_name;
    String application_name;


    public AppInFoModel(String package_name, String application_name) {
        this.package_name = package_name;
        this.application_name = application_name;

    }

    public String getPackage_name() {
        return package_name;
    }

    public String getApplication_name() {
        return application_name;
    }


    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setApplication_name(String application_name) {
        this.application_name = application_name;
    }


}
