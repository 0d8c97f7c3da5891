/*
 * Holds one subject-notes entry: subject, description, faculty name, cover image link and document
 * link. snadapter reads these fields directly.
 */
package com.cymenix.smartlibrary;

class snmodel {

    String Subject_Name;
    String Description;
    String Faculty_Name;
    String IMG_Link;
    String Link;

    /**
     * Leaves every field null until the setters assign them.
     */
    public snmodel() {

    }

    /**
     * The argument order puts Link before IMG_Link, unlike the field order. A caller passing the
     * cover link first would swap the document and image links.
     */
    public snmodel(String Subject_Name, String description, String faculty_Name, String Link, String IMG_Link) {
        this.Subject_Name = Subject_Name;
        Description = description;
        Faculty_Name = faculty_Name;
        this.Link = Link;
        this.IMG_Link = IMG_Link;
    }

    public String getDescription() {
        return Description;
    }

    public String getFaculty_Name() {
        return Faculty_Name;
    }

    public String getIMG_Link() {
        return IMG_Link;
    }

    public String getLink() {
        return Link;
    }

    public String getSubject_Name() {
        return Subject_Name;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFaculty_Name(String faculty_Name) {
        Faculty_Name = faculty_Name;
    }

    public void setIMG_Link(String IMG_Link) {
        this.IMG_Link = IMG_Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setSubject_Name(String subject_Name) {
        Subject_Name = subject_Name;
    }
}
