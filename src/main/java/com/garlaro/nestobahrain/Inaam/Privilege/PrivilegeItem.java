/*
 * Holds one privilege entry: the ID passed on when its row is tapped, a logo location for Picasso,
 * and a name and description shown as text. Each field stays null until its setter runs.
 */
package com.garlaro.nestobahrain.Inaam.Privilege;

public class PrivilegeItem {

    private String ID;
    private String Logo;
    private String Name;
    private String Description;

    public String getID(){
        return ID;
    }

    public void setID(String iD){
        this.ID= iD;
    }

    public String getLogo(){
        return Logo;
    }

    public void setLogo(String logo){
        this.Logo=logo;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getName(){
        return Name;
    }

    public void setName(String name){
        this.Name=name;
    }

}
