/*
 * One entry in the location list: the text shown, the app id used when sharing under it, and
 * whether it is the selected one.
 */
package wills.example.com.weixintool.model;

public class LocationItem {

    public String location;
    public String appId;
    public boolean selected;

    public LocationItem(String location, String appId){
        this(location,appId,false);
    }


    public LocationItem(String location, String appId, boolean selected) {
        this.location = location;
        this.appId=appId;
        this.selected = selected;
    }
}
