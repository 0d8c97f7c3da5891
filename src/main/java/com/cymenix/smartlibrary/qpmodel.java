/*
 * Holds one question paper: subject name and code, paper type and version, and the link to its
 * document. qpadapter reads these fields directly, and they are also exposed through getters and
 * setters.
 */
package com.cymenix.smartlibrary;

class qpmodel {
    String Subject_Name ;
    String Subject_Code ;
    String QP_Type ;
    String QP_Version ;
    String Link ;

    /**
     * Leaves every field null until the setters assign them.
     */
    public qpmodel() {
    }

    /**
     * The argument order is name, code, type, version, link. Swapping the first two strings would
     * still compile but would show the name in the code column.
     */
    public qpmodel(String Subject_Name, String Subject_Code, String QP_Type, String QP_Version, String Link) {
        this.Subject_Name = Subject_Name;
        this.Subject_Code = Subject_Code;
        this.QP_Type = QP_Type;
        this.QP_Version = QP_Version;
        this.Link = Link;
    }

    public String getLink() {
        return Link;
    }

    public String getQP_Type() {
        return QP_Type;
    }

    public String getQP_Version() {
        return QP_Version;
    }

    public String getSubject_Code() {
        return Subject_Code;
    }

    public String getSubject_Name() {
        return Subject_Name;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setQP_Type(String QP_Type) {
        this.QP_Type = QP_Type;
    }

    public void setQP_Version(String QP_Version) {
        this.QP_Version = QP_Version;
    }

    public void setSubject_Code(String subject_Code) {
        Subject_Code = subject_Code;
    }

    public void setSubject_Name(String subject_Name) {
        Subject_Name = subject_Name;
    }
}
