/*
 * Wires the person page screen's views to its fields and back: bind looks up each view by its id
 * in the given source, checks its type and stores it in the matching field of the target activity,
 * and unbind clears those same fields. The close icon alone also gets a click handler that
 * forwards to the activity's onViewClicked. bind must run before the activity reads any of these
 * fields, and after unbind each one is null again.
 */
package com.jalsalia.app.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jalsalia.app.R;

/**
 * The type bound T lets this one binder serve the person page activity and any subclass of it,
 * since it only touches fields and the click method those types share.
 */
public class PersonPageActivity$$ViewBinder<T extends PersonPageActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Source is whatever the finder searches in, such as the activity itself or a view. A missing
     * id or a view of the wrong type makes the finder throw, using the quoted field text in its
     * message, so a layout change shows up at bind time rather than as a null field later.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ivPersonBg = finder.castView(finder.findRequiredView(source, R.id.iv_person_bg, "field 'ivPersonBg'"), R.id.iv_person_bg, "field 'ivPersonBg'");
        target.ivPersonIcon = finder.castView(finder.findRequiredView(source, R.id.iv_person_icon, "field 'ivPersonIcon'"), R.id.iv_person_icon, "field 'ivPersonIcon'");
        target.tvNickName = finder.castView(finder.findRequiredView(source, R.id.tv_nick_name, "field 'tvNickName'"), R.id.tv_nick_name, "field 'tvNickName'");
        target.tvPlace = finder.castView(finder.findRequiredView(source, R.id.tv_place, "field 'tvPlace'"), R.id.tv_place, "field 'tvPlace'");
        target.tvJob = finder.castView(finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'"), R.id.tv_job, "field 'tvJob'");
        target.tvFocus = finder.castView(finder.findRequiredView(source, R.id.tv_focus, "field 'tvFocus'"), R.id.tv_focus, "field 'tvFocus'");
        target.btnFollow = finder.castView(finder.findRequiredView(source, R.id.btn_follow, "field 'btnFollow'"), R.id.btn_follow, "field 'btnFollow'");
        target.tvPhoneNum = finder.castView(finder.findRequiredView(source, R.id.tv_phone_num, "field 'tvPhoneNum'"), R.id.tv_phone_num, "field 'tvPhoneNum'");
        target.tvArea = finder.castView(finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'"), R.id.tv_area, "field 'tvArea'");
        target.tvSignTitle = finder.castView(finder.findRequiredView(source, R.id.tv_sign_title, "field 'tvSignTitle'"), R.id.tv_sign_title, "field 'tvSignTitle'");
        target.tvSign = finder.castView(finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign'"), R.id.tv_sign, "field 'tvSign'");
        target.ivThumb1 = finder.castView(finder.findRequiredView(source, R.id.iv_thumb_1, "field 'ivThumb1'"), R.id.iv_thumb_1, "field 'ivThumb1'");
        target.ivThumb2 = finder.castView(finder.findRequiredView(source, R.id.iv_thumb_2, "field 'ivThumb2'"), R.id.iv_thumb_2, "field 'ivThumb2'");
        target.ivThumb3 = finder.castView(finder.findRequiredView(source, R.id.iv_thumb_3, "field 'ivThumb3'"), R.id.iv_thumb_3, "field 'ivThumb3'");
        target.btnAddToContactList = finder.castView(finder.findRequiredView(source, R.id.btn_add_to_contact_list, "field 'btnAddToContactList'"), R.id.btn_add_to_contact_list, "field 'btnAddToContactList'");
        // The close icon's view is kept in a local variable because it is needed twice, once for
        // the field and once to attach the listener. The description names both uses so that a
        // lookup failure points at each of them.
        View view = (View) finder.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
        target.ivFinish = (ImageView) finder.castView(view, R.id.iv_finish, "field 'ivFinish'");
        // The debouncing listener drops repeated taps that arrive before it re-enables itself, so
        // a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.ivMore = finder.castView(finder.findRequiredView(source, R.id.iv_more, "field 'ivMore'"), R.id.iv_more, "field 'ivMore'");
        target.rlPhone = finder.castView(finder.findRequiredView(source, R.id.rl_phone, "field 'rlPhone'"), R.id.rl_phone, "field 'rlPhone'");
        target.stateLayout = finder.castView(finder.findRequiredView(source, R.id.state_layout, "field 'stateLayout'"), R.id.state_layout, "field 'stateLayout'");
        target.ivGender = finder.castView(finder.findRequiredView(source, R.id.iv_gender, "field 'ivGender'"), R.id.iv_gender, "field 'ivGender'");
        target.rlAblum = finder.castView(finder.findRequiredView(source, R.id.rl_ablum, "field 'rlAblum'"), R.id.rl_ablum, "field 'rlAblum'");
    }

    /**
     * Every field that bind assigned is set back to null here, so the activity keeps no references
     * to views once it is unbound.
     */
    public void unbind(T target) {
        target.ivPersonBg = null;
        target.ivPersonIcon = null;
        target.tvNickName = null;
        target.tvPlace = null;
        target.tvJob = null;
        target.tvFocus = null;
        target.btnFollow = null;
        target.tvPhoneNum = null;
        target.tvArea = null;
        target.tvSignTitle = null;
        target.tvSign = null;
        target.ivThumb1 = null;
        target.ivThumb2 = null;
        target.ivThumb3 = null;
        target.btnAddToContactList = null;
        target.ivFinish = null;
        target.ivMore = null;
        target.rlPhone = null;
        target.stateLayout = null;
        target.ivGender = null;
        target.rlAblum = null;
    }
}
