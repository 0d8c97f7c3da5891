/*
 * Holds one e-book's title, author, edition, cover image link and document link as strings.
 * ebookadapter reads the fields directly: it shows the first three as text, loads the cover from
 * IMG_Link and passes Link on when the row is tapped. The empty constructor leaves every field
 * null; the getters and setters offer the same fields by method.
 */
package com.cymenix.smartlibrary;

class ebookmodel {
    String Book_Title,Author_Name,Edition,IMG_Link,Link;

    public ebookmodel() {
    }

    public ebookmodel(String book_Title, String author_Name, String edition, String IMG_Link, String link) {
        this.Book_Title = book_Title;
        this.Author_Name = author_Name;
        this.Edition = edition;
        this.IMG_Link = IMG_Link;
        this.Link = link;
    }

    //getters


    public String getAuthor_Name() {
        return Author_Name;
    }

    public String getBook_Title() {
        return Book_Title;
    }

    public String getEdition() {
        return Edition;
    }

    public String getIMG_Link() {
        return IMG_Link;
    }

    public String getLink() {
        return Link;
    }

    //setters

    public void setAuthor_Name(String author_Name) {
        this.Author_Name = author_Name;
    }

    public void setBook_Title(String book_Title) {
        this.Book_Title = book_Title;
    }

    public void setEdition(String edition) {
        this.Edition = edition;
    }

    public void setIMG_Link(String IMG_Link) {
        this.IMG_Link = IMG_Link;
    }

    public void setLink(String link) {
        this.Link = link;
    }

}
