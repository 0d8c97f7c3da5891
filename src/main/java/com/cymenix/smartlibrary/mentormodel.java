package com.cymenix.smartlibrary;

/**
 * Holds one mentor's name, description and photo link as strings. mentoradapter reads the fields
 * directly and shows Description in its designation view. The empty constructor leaves all three
 * fields null.
 */
class mentormodel {
    String Name, Description, IMG_Link;

    public mentormodel() {
    }

    public mentormodel(String name, String description, String IMG_Link) {
        this.Name = name;
        this.Description = description;
        this.IMG_Link = IMG_Link;
    }

    //getters


    public String getDescription() {
        return Description;
    }

    public String getIMG_Link() {
        return IMG_Link;
    }

    public String getName() {
        return Name;
    }

    //setters

    public void setDescription(String description) {
        this.Description = description;
    }

    public void setIMG_Link(String IMG_Link) {
        this.IMG_Link = IMG_Link;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
