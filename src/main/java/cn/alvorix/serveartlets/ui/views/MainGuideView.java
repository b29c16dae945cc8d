/*
 * Tab-style guide button: an icon over a label, with images, text, size, colour and top margin
 * taken from MainGuideAttr XML attributes. The attribute constructor reads these values and builds
 * the child views in the unselected state. setBtnSelect switches between the selected and
 * unselected icon and label colour. setClickListener forwards taps on the inner container to the
 * caller's listener.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class MainGuideView extends RelativeLayout {
    private TypedArray array;
    private ImageView imgGuide;
    private TextView txtGuide;
    private int imgSelect;
    private int imgDisSelect;
    private float textSize;
    private String txtStr;
    private int textColor;
    private float textTopMargin;
    private LinearLayout llContent;
    private ClickListener mClickListener;

    public MainGuideView(Context context) {
        super(context, null);
    }

    public MainGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        array = context.obtainStyledAttributes(attrs, R.styleable.MainGuideAttr);
        imgSelect = array.getResourceId(R.styleable.MainGuideAttr_guide_img_select, -1);
        imgDisSelect = array.getResourceId(R.styleable.MainGuideAttr_guide_img_unselect, -1);
        txtStr = array.getString(R.styleable.MainGuideAttr_guide_text);
        // 11 is both the default and a marker. Only a value other than 11 goes through pxToSp
        // below, so the default is used as an sp size unchanged. An attribute that resolves to
        // exactly 11 px is also left unconverted.
        textSize = array.getDimension(R.styleable.MainGuideAttr_guide_text_size, 11);
        textColor = array.getColor(R.styleable.MainGuideAttr_guide_text_color, Color.BLACK);
        textTopMargin = array.getDimension(R.styleable.MainGuideAttr_guide_text_top_margin, CommonUtils.dpToPx(context, 3.5f));
        if (textSize != 11) {
            textSize = CommonUtils.pxToSp(context, textSize);
        }
        // Recycled after the last read, so the array field must not be used after this point.
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_guide, this, true);
        imgGuide = findViewById(R.id.img_guide);
        txtGuide = findViewById(R.id.txt_guide);
        llContent = findViewById(R.id.ll_container);
        // Starts unselected, which also applies the text, size, colour and margin read in the
        // constructor.
        setBtnSelect(false);
    }

    /**
     * 更改文字
     *
     * @param txt
     */
    public void setText(String txt) {
        // The new text lasts only until the next setBtnSelect call, which resets it to the XML
        // text or the placeholder.
        txtGuide.setText(txt);
    }

    /**
     * 设置选中状态
     *
     * @param isSelect
     */
    public void setBtnSelect(boolean isSelect) {
        // Every call first re-applies the margin, size, base colour and XML text, then sets the
        // state's icon and colour. A state change therefore undoes any earlier setText.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) txtGuide.getLayoutParams();
        layout.topMargin = (int) textTopMargin;
        txtGuide.setLayoutParams(layout);
        txtGuide.setTextSize(textSize);
        txtGuide.setTextColor(textColor);
        if (txtStr != null) {
            txtGuide.setText(txtStr);
        } else {
            txtGuide.setText("我没有");
        }
        if (isSelect) {
            // A missing selected image (-1) shows a flat grey background in both states instead of
            // a drawable; a missing unselected image, in the unselected state.
            if (imgSelect == -1) {
                // 颜色
                imgGuide.setBackgroundColor(Color.parseColor("#D8D8D8"));
            } else {
                imgGuide.setBackgroundResource(imgSelect);
            }
            txtGuide.setTextColor(getResources().getColor(R.color.main_txt_select_color));
            // setEnabled acts on this layout, not on the inner container that holds the click
            // listener.
            setEnabled(false);
        } else {
            if (imgSelect == -1 || imgDisSelect == -1) {
                // 颜色
                imgGuide.setBackgroundColor(Color.parseColor("#D8D8D8"));
            } else {
                imgGuide.setBackgroundResource(imgDisSelect);
            }
            txtGuide.setTextColor(getResources().getColor(R.color.main_txt_unSelect_color));
            setEnabled(true);
        }
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setClickListener(ClickListener listener) {
        this.mClickListener = listener;
        // The wrapper reads mClickListener at tap time, so a later call replaces the previous
        // listener.
        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onClick(view);
            }
        });
    }

    public interface ClickListener {
        void onClick(View view);
    }


}
