/*
 * Toolbar subclass whose title, subtitle and LinearLayout dessin are looked up among its inflated
 * children once inflation finishes. placerTitle and placerSubTitle set the texts, and placerDessin
 * switches dessin's background among the menu0 to menu6 drawables.
 */
package com.alnelio.pdge;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Moto extends Toolbar {

    TextView title, subTitle;
    LinearLayout dessin;

    public Moto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Moto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Moto(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so calling the placer methods before this point
        // would hit null fields.
        super.onFinishInflate();
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.subTitle);
        dessin = (LinearLayout) findViewById(R.id.dessin);
    }

    void placerTitle(String title) {
        this.title.setText(title);
    }

    void placerSubTitle(String title) {
        this.subTitle.setText(title);
    }

    /**
     * Values 0 to 6 pick the drawable with the same suffix, and any other value falls back to
     * menu0; for example, placerDessin(9) shows menu0.
     */
    void placerDessin(int di) {
        switch (di) {
            case 0:
                dessin.setBackgroundResource(R.drawable.menu0);
                break;
            case 1:
                dessin.setBackgroundResource(R.drawable.menu1);
                break;
            case 2:
                dessin.setBackgroundResource(R.drawable.menu2);
                break;
            case 3:
                dessin.setBackgroundResource(R.drawable.menu3);
                break;
            case 4:
                dessin.setBackgroundResource(R.drawable.menu4);
                break;
            case 5:
                dessin.setBackgroundResource(R.drawable.menu5);
                break;
            case 6:
                dessin.setBackgroundResource(R.drawable.menu6);
                break;
            default:
                dessin.setBackgroundResource(R.drawable.menu0);
        }
    }
}
