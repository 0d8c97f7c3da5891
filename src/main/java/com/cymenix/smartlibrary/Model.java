/*
 * Holds one book record as six String fields, with a no-argument constructor, a full constructor
 * and a getter and setter for each field. No value is validated or converted, so the availability
 * and book number stay as text exactly as given.
 */
package com.cymenix.smartlibrary;

class Model {

    String Book_Title;
    String Author_Name;
    String Edition;
    String Available;
    String Books_Number;
    String Publisher_Name;

    public Model() {
    }

    /**
     * Takes its arguments in the order title, author, edition, availability, book number,
     * publisher, and stores each one as given. Null is accepted for any of them.
     */
    public Model(String book_Title, String author_Name, String edition, String available, String books_Number, String publisher_Name) {
        Book_Title = book_Title;
        Author_Name = author_Name;
        Edition = edition;
        Available = available;
        Books_Number = books_Number;
        Publisher_Name = publisher_Name;
    }

    public String getAuthor_Name() {
        return Author_Name;
    }

    public String getAvailable() {
        return Available;
    }

    public String getBook_Title() {
        return Book_Title;
    }

    public String getBooks_Number() {
        return Books_Number;
    }

    public String getEdition() {
        return Edition;
    }

    public String getPublisher_Name() {
        return Publisher_Name;
    }

    public void setAuthor_Name(String author_Name) {
        Author_Name = author_Name;
    }

    public void setAvailable(String available) {
        Available = available;
    }

    public void setBook_Title(String book_Title) {
        Book_Title = book_Title;
    }

    public void setBooks_Number(String books_Number) {
        Books_Number = books_Number;
    }

    public void setEdition(String edition) {
        Edition = edition;
    }

    public void setPublisher_Name(String publisher_Name) {
        Publisher_Name = publisher_Name;
    }
}
