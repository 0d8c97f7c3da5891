/*
 * Holds one placement entry's name, description, document link and logo link as strings.
 * placementadapter reads Description, Link and IMG_Link directly. The empty constructor leaves
 * every field null, and the getters and setters offer the same fields by method.
 */
package com.cymenix.smartlibrary;

class placementmodel {
    String Name,Description,Link,IMG_Link;

    public placementmodel() {
    }

    public placementmodel(String name, String description, String link, String IMG_Link) {
        this.Name = name;
        this.Description = description;
        this.Link = link;
        this.IMG_Link = IMG_Link;
    }

    //getters

    public String getDescription() {
        return Description;
    }

    public String getIMG_Link() {
        return IMG_Link;
    }

    public String getLink() {
        return Link;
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

    public void setLink(String link) {
        this.Link = link;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
