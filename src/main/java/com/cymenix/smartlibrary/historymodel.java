/*
 * Holds one borrowing record as strings: book title, book number, delivery date and return date.
 * historyadapter reads the fields directly. The dates are stored as text and never parsed here,
 * and the empty constructor leaves every field null.
 */
package com.cymenix.smartlibrary;

class historymodel {
    /**
     * Books_Number is a String, which matches the adapter passing it straight to setText as text.
     */
    String Book_Title,Books_Number, Deliver_Date, Return_Date;

    public historymodel(String bookTitle, String bookNumber, String deliverDate, String returnDate) {
        Book_Title = bookTitle;
        Books_Number = bookNumber;
        Deliver_Date = deliverDate;
        Return_Date = returnDate;
    }

    public historymodel() {
    }

    //GETTERS
    public String getBook_Title() {
        return Book_Title;
    }

    public String getBooks_Number() {
        return Books_Number;
    }

    public String getDeliver_Date() {
        return Deliver_Date;
    }

    public String getReturn_Date() {
        return Return_Date;
    }

    //Setters

    public void setBook_Title(String bookTitle) {
        Book_Title = bookTitle;
    }

    public void setBooks_Number(String bookNumber) {
        Books_Number = bookNumber;
    }

    public void setDeliver_Date(String deliverDate) {
        Deliver_Date = deliverDate;
    }

    public void setReturn_Date(String returnDate) {
        Return_Date = returnDate;
    }
}
