/*
 * Shows borrowing history rows, each with a book title, book number, delivery date and return date
 * as text. All four values are model strings shown as given, with no formatting or date parsing.
 * The list is kept by reference, and its size is the row count.
 */
package com.cymenix.smartlibrary;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class historyadapter extends RecyclerView.Adapter<historyadapter.historyviewholder> {
    ArrayList<historymodel>history;
    public historyadapter(ArrayList<historymodel> history) {
        this.history = history;
    }

    @NonNull
    @Override
    public historyviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.historylist,parent,false);
        return new historyviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull historyviewholder holder, int position) {

            // The values are Strings, so setText shows them as text; an int passed here would
            // instead be taken as a string resource id.
            holder.book_Title.setText(history.get(position).Book_Title);
            holder.books_Number.setText(history.get(position).Books_Number);
            holder.deliver_Date.setText(history.get(position).Deliver_Date);
            holder.return_Date.setText(history.get(position).Return_Date);
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    /**
     * Finds the four text views once per inflated row.
     */
    static class historyviewholder extends RecyclerView.ViewHolder{

        TextView book_Title,books_Number,deliver_Date,return_Date;
        public historyviewholder(@NonNull View itemView) {
            super(itemView);
            book_Title = itemView.findViewById(R.id.tvbookname);
            books_Number = itemView.findViewById(R.id.tvbooknumber);
            deliver_Date = itemView.findViewById(R.id.tvdeliveron);
            return_Date = itemView.findViewById(R.id.tvreturnon);

        }
    }
}
