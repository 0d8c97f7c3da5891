/*
 * Holds one contributor's name, designation, specialization and image link as plain strings.
 * contributorsadapter reads the package-private fields directly, and the getters and setters give
 * the same access by method. The empty constructor leaves every field null.
 */
package com.cymenix.smartlibrary;

class contributorsmodel {
    /**
     * contributorsadapter uses these field names directly, so renaming one means changing its bind
     * code too.
     */
    String Name,Designation,Specialization,IMG_Link;

    public contributorsmodel() {
    }

    public contributorsmodel(String name, String designation, String specialization, String IMG_Link) {
        this.Name = name;
        this.Designation = designation;
        this.Specialization = specialization;
        this.IMG_Link = IMG_Link;
    }

    //getters

    public String getDesignation() {
        return Designation;
    }

    public String getIMG_Link() {
        return IMG_Link;
    }

    public String getName() {
        return Name;
    }

    public String getSpecialization() {
        return Specialization;
    }

    //setters

    public void setDesignation(String designation) {
        this.Designation = designation;
    }

    public void setIMG_Link(String IMG_Link) {
        this.IMG_Link = IMG_Link;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setSpecialization(String specialization) {
        this.Specialization = specialization;
    }


}
