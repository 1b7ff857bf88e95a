package com.syralix.android.rngpass.passlist;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.passgenerator.R;

/**
 * Holds one row's views and wires its listeners once per holder. Each listener reads
 * getAdapterPosition() when it fires, so a reused holder acts on the entry it currently shows.
 */
final class PasswordViewHolder extends RecyclerView.ViewHolder {

    /**
     * The owning adapter, read by the row listeners for entries, selection and the callback.
     */
    final PasswordAdapter adapter;
    TextView passwordText;
    TextView noteText;
    private AppCompatImageView copyButton;
    private AppCompatImageView updateButton;
    AppCompatCheckBox deleteCheckBox;

    PasswordViewHolder(PasswordAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        itemView.setOnLongClickListener(new HoldLongClickListener(this));
        itemView.setOnClickListener(new ItemClickListener(this));

        passwordText = itemView.findViewById(R.id.password);
        noteText = itemView.findViewById(R.id.note);
        copyButton = itemView.findViewById(R.id.copy);
        updateButton = itemView.findViewById(R.id.update);
        deleteCheckBox = itemView.findViewById(R.id.delete_cb);
        // The listener is set here, before any bind, so the setChecked calls in onBindViewHolder
        // also fire it and update the selection.
        deleteCheckBox.setOnCheckedChangeListener(new NoteCheckChangeListener(this));
        copyButton.setOnClickListener(new CopyClickListener(this));
        updateButton.setOnClickListener(new UpdateClickListener(this));
    }

}
