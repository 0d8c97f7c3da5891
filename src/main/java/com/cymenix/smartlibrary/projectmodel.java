/*
 * Holds one project entry: its name, a video link and a second link. The project adapter reads
 * these as package-private fields.
 */
package com.cymenix.smartlibrary;

class projectmodel {
    String Project_Name;
    String Video_Link;
    String Link;

    /**
     * Leaves every field null until the setters assign them.
     */
    public projectmodel() {
    }

    public projectmodel(String Project_Name,String Video_Link,String Link) {
        this.Project_Name = Project_Name;
        this.Video_Link = Video_Link;
        this.Link = Link;
    }

    public String getLink() {
        return Link;
    }

    public String getProject_Name() {
        return Project_Name;
    }

    public String getVideo_Link() {
        return Video_Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public void setProject_Name(String project_Name) {
        Project_Name = project_Name;
    }

    public void setVideo_Link(String video_Link) {
        Video_Link = video_Link;
    }
}
