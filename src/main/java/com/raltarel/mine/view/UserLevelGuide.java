/*
 * Shows a highlight overlay anchored to a view, with a tip layout whose image depends on the
 * member level passed in. The tip callback stores where the highlight sits and then collapses the
 * rect. After show(), the level's drawable is loaded into the guide view.
 */
package com.raltarel.mine.view;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * des:会员等级提示引导
 */
public class UserLevelGuide{
    /**
     * Top-left corner of the highlighted area, written by the tip callback. It is created on first
     * use and reused across calls.
     */
    private Point targetPoint;
    private Point anchorPoint;
    private View anchorView;
    public UserLevelGuide(View anchorView){
        this.anchorView = anchorView;
    }

    /**
     * Levels 0 to 7 each map to one guide drawable; any other value leaves levelRes at 0.
     */
    public void showGuide(int level){

        if(targetPoint == null){
            targetPoint = new Point();
        }

        HighlightBuilder builder = new HighlightBuilder(anchorView.getContext())
                .autoRemove(true)
                .addTip(R.layout.view_user_level_guide,
                        (float x, float y, RectF rectF, HighlightBuilder.HighlightParams mHighlightParams) -> {
                                Logger.log("getPos");
                                // Stores the rect's top-left before setting all four edges to zero
                                // and the scale to 1. These changes are made on the rect and
                                // params objects that the builder passed in.
                                targetPoint.set((int) rectF.left, (int) rectF.top);
                                rectF.left = 0;
                                rectF.top = 0;
                                rectF.right = 0;
                                rectF.bottom = 0;

                            mHighlightParams.scale = 1f;
                        } );
        builder.setClickCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onGuideDismissed(builder);
                NBSActionInstrumentation.onClickEventExit();
            }
        }).show()  ;

        // Read after show(); when it is null, the level image is skipped.
        View guideView = builder.getGuideView();
        if(guideView != null){

            int levelRes = 0;
            switch (level){
                case 0:
                    levelRes = R.drawable.ic_guide_member;
                    break;
                case 1:
                    levelRes = R.drawable.ic_guide_normal;
                    break;
                case 2:
                    levelRes = R.drawable.ic_guide_silver;
                    break;
                case 3:
                    levelRes = R.drawable.ic_guide_gold;
                    break;
                case 4:
                    levelRes = R.drawable.ic_guide_platinum;
                    break;
                case 5:
                    levelRes = R.drawable.ic_guide_black_gold;
                    break;
                case 6:
                    levelRes = R.drawable.ic_guide_diamonds;
                    break;
                case 7:
                    levelRes = R.drawable.ic_guide_honorable;
                    break;
            }

            ImageLoader2.displayResource((SimpleDraweeView)guideView.findViewById(R.id.sdvLevel), levelRes);
        }


    }

    private void onGuideDismissed(HighlightBuilder builder) {
    }
}
