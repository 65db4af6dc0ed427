package com.dalratia.bartaapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratia.bartaapp.R;
import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.datamodel.Category;
import com.dalratia.bartaapp.media.AudioManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Supplies views for the swipe deck; each card is colored by its category, looked up by category
 * id as a position in mCategories.
 */
public class SwipeDeckAdapter extends BaseAdapter {

    private ArrayList<Card> mCards;
    private ArrayList<Category> mCategories;
    private Context context;

    public SwipeDeckAdapter(ArrayList<Card> cards, ArrayList<Category> categories, Context context) {
        this.mCards = cards;
        this.mCategories = categories;
        this.context = context;
    }

    // As the method name indicates, this method sets the card list.
    public void setCardList(ArrayList<Card> list) {
        this.mCards = list;
    }

    // This method returns the card list.
    public ArrayList<Card> getCardList() {
        return mCards;
    }

    @Override
    public int getCount() {
        return this.mCards.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mCards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes after removeItem shifts the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        //
        //  Set card color according to the card category
        //
        LayerDrawable shape;
        // This is in raw pixels, unlike the dip-based stroke in the list adapter.
        int strokeWidth = 5; // desired stroke width
        String cardColor = mCategories.get(mCards.get(position).getCategoryid()).getColor();
        // Each call fetches the drawable from resources and mutates it before changing its layers,
        // so the colors set here stay on this card, whose background it becomes.
        shape = (LayerDrawable) ContextCompat.getDrawable( context, R.drawable.round_layout_drawable).mutate();
        GradientDrawable gd = (GradientDrawable)shape.findDrawableByLayerId(R.id.cardMainBackground);
        gd.setColor(Color.parseColor(cardColor));
        gd.setStroke(strokeWidth, Color.parseColor(cardColor)); // set stroke width and stroke color

        // Adjust border color of card
        GradientDrawable bg = (GradientDrawable)shape.findDrawableByLayerId(R.id.cardBottomRounded);
        bg.setStroke(strokeWidth, Color.parseColor(cardColor)); // set stroke width and stroke color


        // A recycled view is reused, so every field below is set again to clear the previous
        // card's contents.
        View v = convertView;
        if(v == null)
        {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
            v = inflater.inflate(R.layout.card_stack_item, parent, false);
        }
        v.setBackground(shape);

        //
        // Set card description
        //
        TextView tvCardDescription;
        TextView tvCategoryName;
        TextView tvCardName;
        TextView tvCardNumber;

        tvCardName = (TextView)v.findViewById(R.id.cardTitle);
        tvCardName.setText(mCards.get(position).getName());

        tvCardDescription = (TextView) v.findViewById(R.id.cardDescription);

        String cardDescriptionText = mCards.get(position).getCarddescription();
        if (cardDescriptionText != null) {
            String newCardDescriptionText = cardDescriptionText.replaceAll("\\|", "\n");
            tvCardDescription.setText(newCardDescriptionText);
        }
        else {
            tvCardDescription.setText(cardDescriptionText);
        }

        //
        // Set category name
        //
        tvCategoryName = (TextView) v.findViewById(R.id.categoryName);
        tvCategoryName.setText(mCategories.get(mCards.get(position).getCategoryid()).getName());
        tvCategoryName.setTextColor(Color.parseColor(cardColor));

        //
        // Set card number
        //
        tvCardNumber = (TextView) v.findViewById(R.id.cardNumber);
        tvCardNumber.setText("#" + Integer.toString(mCards.get(position).getCardid()+1));
        tvCardNumber.setTextColor(Color.parseColor(cardColor));

        //
        //  Add click listener to card (does nothing)
        //
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //
        // Play card audio file when play button is clicked
        //
        View btnPlayCard = v.findViewById(R.id.btnPlayCard);

        btnPlayCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((ImageView) view).setColorFilter(0x80333333, PorterDuff.Mode.SRC_IN);
                        break;

                    // A finger moving on the button clears the tint; only lifting it plays, once.
                    case MotionEvent.ACTION_MOVE:
                        ((ImageView) view).clearColorFilter();
                        break;

                    case MotionEvent.ACTION_UP:
                        ((ImageView) view).clearColorFilter();

                        view.animate().scaleX(1.2f)
                                .scaleY(1.2f).setDuration(100)
                                .withEndAction(new Runnable() {
                                    public void run() {
                                        view.animate().scaleX(1.f).scaleY(1.f).setDuration(500);
                                    }
                                });
                        //
                        // Play card audio file when play button is clicked
                        //
                        File file = new File(context.getFilesDir(),mCards.get(position).getAudioFile());
                        AudioManager.getInstance().play(file);
                        break;
                }

                // Consumes all touch events on the button.
                return true;
            }
        });

        return v;
    }

    public void removeItem(int position){
        // Removes from the shared list by index; the caller must still call notifyDataSetChanged.
        this.mCards.remove(position);
    }

    @Override
    public void notifyDataSetChanged (){
        super.notifyDataSetChanged();
    }
}
