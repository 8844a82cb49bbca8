/*
 * Binds the time, question and answer text views of a feedback row holder from its item view, and
 * nulls them on unbind. Each lookup fails with the quoted field name if the layout lacks that id,
 * and the fields must be bound before onBindViewHolder uses them.
 */
package com.jalsalia.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalsalia.app.R;

public class FeedbackRecycleAdapter$viewHolder$$ViewBinder<T extends FeedbackRecycleAdapter.viewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_question, "field 'tvQuestion'");
    target.tvQuestion = finder.castView(view, R.id.tv_question, "field 'tvQuestion'");
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvAnswer'");
    target.tvAnswer = finder.castView(view, R.id.tv_answer, "field 'tvAnswer'");
  }

  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvQuestion = null;
    target.tvAnswer = null;
  }
}
