/*
 * Fills the six view fields of a credit list row holder from its item view, and clears them again
 * on unbind. ButterKnife.bind in the holder's constructor reaches bind, which looks up each id in
 * source, casts the view to the field's type and stores it.
 */
package com.jalsalia.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.jalsalia.app.R;

public class CreditAdapter$ViewHolder$$ViewBinder<T extends CreditAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the row layout lacks
    // the id, so a missing view shows up at bind time rather than as a null later.
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.iv_gender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
    target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tv_credit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvPersonName = null;
    target.ivGender = null;
    target.tvJob = null;
    target.tvCredit = null;
    target.tvGrade = null;
  }
}
