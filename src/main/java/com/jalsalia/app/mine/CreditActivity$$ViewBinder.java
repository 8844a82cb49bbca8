/*
 * Connects the seven view fields of CreditActivity to views in its layout: bind looks up each id
 * through the finder in the given source, casts the view to the field's declared type and stores
 * it on the target. unbind sets the same fields back to null. bind must run before the activity
 * touches any of these fields.
 */
package com.jalsalia.app.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalsalia.app.R;
import com.jalsalia.ui.TopBar;

public class CreditActivity$$ViewBinder<T extends com.jalsalia.app.mine.CreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an absent id stops binding; the quoted field name is the text
    // used to describe that failure.
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'");
    target.ivGender = finder.castView(view, R.id.iv_gender, "field 'ivGender'");
    view = finder.findRequiredView(source, R.id.tv_credit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tv_credit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tvGrade'");
    target.tvGrade = finder.castView(view, R.id.tv_grade, "field 'tvGrade'");
    view = finder.findRequiredView(source, R.id.recycler_credit, "field 'recyclerCredit'");
    target.recyclerCredit = finder.castView(view, R.id.recycler_credit, "field 'recyclerCredit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every reference lets the views be released along with the activity's layout.
    target.topBar = null;
    target.ivIcon = null;
    target.tvPersonName = null;
    target.ivGender = null;
    target.tvCredit = null;
    target.tvGrade = null;
    target.recyclerCredit = null;
  }
}
