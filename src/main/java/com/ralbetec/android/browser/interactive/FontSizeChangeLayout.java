/*
 * Builds a font size picker in which seek bar positions 0 to 7 map in order onto eight FontSize
 * levels, from SMALLEST to LARGESTPPPLUS. Moving the bar applies the chosen level to the
 * fragment's web view and saves it through FontSize. On construction, the bar is placed at the
 * saved level.
 */
package com.ralbetec.android.browser.interactive;

import browser.menu.FontSize;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ralbetec.android.browser.R;
import com.ralbetec.android.browser.business.WebViewFragment;

public class FontSizeChangeLayout extends LinearLayout {

    private WebViewFragment webViewFragment;
    private SeekBar fontSizeSeekBar ;
    /**
     * The fragment must already have a context here, because super uses it before setupView
     * inflates the layout; the fragment also supplies the web view that setFontSize writes to.
     */
    public FontSizeChangeLayout(WebViewFragment webViewFragment) {
        super(webViewFragment.getContext());
        this.webViewFragment = webViewFragment ;
        setupView();
    }

    private void setupView(){
        // Inflates with a null root, then adds the view with MATCH_PARENT params, so the seek bar
        // lookup on the next line finds it inside this layout.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.browser_change_fontsize_layout,null),new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        fontSizeSeekBar = findViewById(R.id.change_font_size_seekbar);
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress calls apply a size just as
                // drags do; progress outside 0 to 7 matches no case and changes nothing.
                switch (progress){
                    case 0:
                        setFontSize(FontSize.SMALLEST);
                        break;
                    case 1:
                        setFontSize(FontSize.SMALLER);
                        break;
                    case 2:
                        setFontSize(FontSize.NORMAL);
                        break;
                    case 3:
                        setFontSize(FontSize.LARGER);
                        break;
                    case 4:
                        setFontSize(FontSize.LARGEST);
                        break;
                    case 5:
                        setFontSize(FontSize.LARGESTPLUS);
                        break;
                    case 6:
                        setFontSize(FontSize.LARGESTPPLUS);
                        break;
                    case 7:
                        setFontSize(FontSize.LARGESTPPPLUS);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener is already attached, so a position change here runs onProgressChanged and
        // reapplies the saved level; a saved value matching none of the eight levels leaves the
        // bar where the layout put it. Example: the saved NORMAL value gives progress 2.
        int fontSize = FontSize.getFontSize();
        if (FontSize.SMALLEST.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(0);
        }else if (FontSize.SMALLER.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(1);
        }else if (FontSize.NORMAL.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(2);
        }else if (FontSize.LARGER.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(3);
        }else if (FontSize.LARGEST.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(4);
        }else if (FontSize.LARGESTPLUS.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(5);
        }else if (FontSize.LARGESTPPLUS.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(6);
        }else if (FontSize.LARGESTPPPLUS.getValue() ==fontSize){
            fontSizeSeekBar.setProgress(7);
        }

    }

    /**
     * Applies the level to the web view first, then persists its value, so a later
     * FontSizeChangeLayout opens at this position.
     */
    private void setFontSize (FontSize fontSize){
        webViewFragment.getWebView().setFontSize(fontSize.getValue());
        FontSize.saveFontSize(fontSize.getValue());
    }
}
