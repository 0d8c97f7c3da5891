/*
 * Holds one video entry, its thumbnail link and its playback link, which tvadapter reads directly.
 */
package com.cymenix.smartlibrary;

class videomodel {
    String Thumb_Link ;
    String Video_Link ;

    public videomodel(){}

    /**
     * Takes the video link first and the thumbnail second, the reverse of the field order.
     */
    public videomodel(String Video_Link,String Thumb_Link){
        this.Video_Link=Video_Link;
        this.Thumb_Link=Thumb_Link;
    }

    public String getThumb_Link() {
        return Thumb_Link;
    }

    public String getVideo_Link() {
        return Video_Link;
    }

    public void setThumb_Link(String thumb_Link) {
        Thumb_Link = thumb_Link;
    }

    public void setVideo_Link(String video_Link) {
        Video_Link = video_Link;
    }
}
