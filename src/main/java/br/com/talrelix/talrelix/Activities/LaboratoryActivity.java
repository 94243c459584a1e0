/*
 * Shows the laboratory stored under HTTPUtils.ENTERPRISE_ID: a justified two-part description, a
 * video button and its pictures. Everything is loaded in onResume from LaboratoryDao and ImageDao,
 * so returning to the screen shows the latest stored data. With two or more image URLs, the
 * pictures go into an auto-cycling SliderLayout. With exactly one, it is loaded into a plain
 * ImageView and the slider is hidden; with none, that ImageView is shown without loading anything.
 * The button click opens the stored video URL with ACTION_VIEW.
 */
package br.com.talrelix.talrelix.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import br.com.talrelix.talrelix.DAO.ImageDao;
import br.com.talrelix.talrelix.DAO.LaboratoryDao;
import br.com.talrelix.talrelix.Models.Image;
import br.com.talrelix.talrelix.Models.Laboratory;
import br.com.talrelix.talrelix.R;
import br.com.talrelix.talrelix.Ultilities.HTTPUtils;
import br.com.talrelix.talrelix.Ultilities.ImageLoader;

import com.bluejamesbond.text.DocumentView;
import com.bluejamesbond.text.style.TextAlignment;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Class para utilização das funcionalidades de Slider, para mostrar as imagens do laboratório
 * e botão de assistir vídeo
 * **/
public class LaboratoryActivity extends AppCompatActivity implements View.OnClickListener,
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    /**
     * Filled by onResume with one slide per image URL when there are at least two.
     */
    private SliderLayout mSlider;
    /**
     * Null until onResume finds a stored laboratory; onClick checks it before opening the video.
     */
    private Laboratory laboratory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laboratory);
        getSupportActionBar().setTitle("Talrelix");
        getSupportActionBar().setSubtitle("Laboratório");

        mSlider = (SliderLayout)findViewById(R.id.slider);
    }

    @Override
    protected void onResume() {
        super.onResume();

        LaboratoryDao laboratoryDao = new LaboratoryDao(this);
        laboratoryDao.open();
        laboratory = laboratoryDao.getLaboratory(new Long(HTTPUtils.ENTERPRISE_ID));
        laboratoryDao.close();

        // Without a stored laboratory, the layout keeps its defaults and nothing is loaded.
        if(laboratory != null) {
            ImageDao imageDao = new ImageDao(this);
            List<Image> images = imageDao.getImagesByLaboratory(laboratory);
            List<String> strImg = new ArrayList<String>();
            for(Image image : images) {
                strImg.add(image.getUrl());
            }
            // Replaces the laboratory's image list with the URLs from ImageDao; the branches below
            // read only this list.
            laboratory.setImages(strImg);

            // The two parts are joined by a line break, a space and another break, which leaves a
            // near-empty line between paragraphs.
            String description = laboratory.getFirstDescription() + "\n \n" + laboratory.getSecondDescription();

            DocumentView desc = (DocumentView) findViewById(R.id.textoLab);
            desc.getDocumentLayoutParams().setTextAlignment(TextAlignment.JUSTIFIED);
            desc.setText(description);

            // A null or empty video URL disables the button, so it cannot be tapped to open an
            // empty address.
            if(TextUtils.isEmpty(laboratory.getYoutubeVideo())) {
                Button youtube = (Button) findViewById(R.id.btn_video_laboratorio);
                youtube.setEnabled(false);
            }

            if (laboratory.getImages() != null && laboratory.getImages().size() > 1) {
                // onResume runs again when the user comes back: the slides are rebuilt, not added twice
                mSlider.removeAllSliders();
                for (String img : laboratory.getImages()) {
                    TextSliderView textSliderView = new TextSliderView(this);
                    // configura a imagem do slide
                    textSliderView
                            .image(img)
                            .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                            .setOnSliderClickListener(this);

                    textSliderView.bundle(new Bundle());

                    mSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

                    if (laboratory.getImages().size() > 1) {
                        mSlider.startAutoCycle();
                        mSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                        mSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                        mSlider.setCustomAnimation(new DescriptionAnimation());
                        // Slides change every 4000 milliseconds, that is, every four seconds.
                        mSlider.setDuration(4000);
                        mSlider.addOnPageChangeListener(this);
                    }
                    mSlider.addSlider(textSliderView);
                }
            } else {
                ImageView imageView = (ImageView) findViewById(R.id.image_lab_detail2);

                if(laboratory.getImages() != null && laboratory.getImages().size() == 1) {
                    ImageLoader imageLoader = ImageLoader.getInstance(this);
                    // A new ProgressBar is passed here rather than one taken from the layout.
                    imageLoader.DisplayImage(laboratory.getImages().get(0), imageView, new ProgressBar(this));
                }

                // In this branch the ImageView takes the slider's place, in the zero-image case
                // too.
                imageView.setVisibility(View.VISIBLE);
                mSlider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Logs the index of each slide as it is shown.
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

    }

    // Recebe evento de click do botão para abrir o vídeo no Youtube
    @Override
    public void onClick(View view) {
        // With no laboratory loaded, the click does nothing.
        if (laboratory != null) startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(laboratory.getYoutubeVideo())));
    }
}
