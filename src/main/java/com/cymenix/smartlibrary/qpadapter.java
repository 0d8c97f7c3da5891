/*
 * Lists question papers in a RecyclerView, one qp_list row per qpmodel, showing subject code,
 * subject name, type and version. Tapping a row opens PDFActivity with the paper's Link under
 * "links" and the tag "Questions" under "data". snadapter uses the same two keys with the tag
 * "Subject_Notes".
 */
package com.cymenix.smartlibrary;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class qpadapter  extends RecyclerView.Adapter<qpadapter.qpholder>{

    ArrayList<qpmodel> qp;

    public qpadapter(ArrayList<qpmodel> qp) {
        this.qp = qp;
    }

    @NonNull
    @Override
    public qpadapter.qpholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.qp_list,parent,false);
        return new qpholder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull qpadapter.qpholder holder, int position) {
        // Fields are read directly rather than through the getters, and a null field shows as
        // empty text.
        holder.subject_code.setText(qp.get(position).Subject_Code);
        holder.subject_name.setText(qp.get(position).Subject_Name);
        holder.type.setText(qp.get(position).QP_Type);
        holder.version.setText(qp.get(position).QP_Version);

        // The whole row is the tap target, and the entry is looked up by the position given to
        // this bind.
        holder.itemView.setOnClickListener(view->{
            Intent i=new Intent(view.getContext(),PDFActivity.class);
            i.putExtra("links",qp.get(position).Link);
            i.putExtra("data","Questions");
            (view.getContext()).startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return qp.size();
    }

    static class qpholder extends RecyclerView.ViewHolder {

        TextView subject_code;
        TextView subject_name;
        TextView type;
        TextView version;

        public qpholder(@NonNull View itemView) {
            super(itemView);
            subject_name=itemView.findViewById(R.id.tvsubjectname);
            subject_code=itemView.findViewById(R.id.tvsubjectcode);
            type=itemView.findViewById(R.id.tvtype);
            version=itemView.findViewById(R.id.tvversion);
        }
    }
}
