package com.dalratia.bartaapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratia.bartaapp.R;
import com.dalratia.bartaapp.datamodel.Card;
import com.dalratia.bartaapp.datamodel.Category;
import com.dalratia.bartaapp.media.AudioManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Binds Card items into the list, taking color and category name from mCategories, which is
 * indexed directly by each card's category id.
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ViewHolder> {

    private ArrayList<Card>     mCards;
    private ArrayList<Category> mCategories;
    private Context             mContext;

    /**
     * The lists are kept by reference, so changes made through them elsewhere show up here after a
     * notify call.
     */
    public CardListAdapter(ArrayList<Card> cards, ArrayList<Category> categories, Context context){
        mCards = cards;
        mCategories = categories;
        mContext = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //
        //  Set card color according to the card category
        //
        int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics());

        // Get the color of the card category
        String cardColor = mCategories.get(mCards.get(position).getCategoryid()).getColor();

        // Category Color, on the holder's own mutated backgrounds: drawables from one resource
        // share their state, so setting it unmutated would color every card alike.
        GradientDrawable topPartDrawable = (GradientDrawable)holder.topPart.getBackground().mutate();
        // The background must be a GradientDrawable, or the cast above throws; the category color
        // must be a string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        topPartDrawable.setColor(Color.parseColor(cardColor));
        topPartDrawable.setStroke(strokeWidth, Color.parseColor(cardColor)); // set stroke width and stroke color

        // Adjust border color of card
        GradientDrawable bottomPartDrawable = (GradientDrawable)holder.bottomPart.getBackground().mutate();
        bottomPartDrawable.setStroke(strokeWidth, Color.parseColor(cardColor)); // set stroke width and stroke color

        // Set card text
        holder.tvCardTitle.setText(mCards.get(position).getName());

        // A null description is passed straight to setText, which clears text left over from a
        // recycled holder; a non-null one has each "|" turned into a line break.
        String cardDescriptionText = mCards.get(position).getCarddescription();
        if (cardDescriptionText != null) {
            String newCardDescriptionText = cardDescriptionText.replaceAll("\\|", "\n");
            holder.tvCardDescription.setText(newCardDescriptionText);
        }
        else {
            holder.tvCardDescription.setText(cardDescriptionText);
        }

        //
        // Set card category
        //
        holder.tvCategoryName.setText(mCategories.get(mCards.get(position).getCategoryid()).getName());
        holder.tvCategoryName.setTextColor(Color.parseColor(cardColor));

        //
        // Set card number
        //
        holder.tvCardNumber.setText("#" + Integer.toString(mCards.get(position).getCardid()+1));
        holder.tvCardNumber.setTextColor(Color.parseColor(cardColor));

        // A new listener replaces the old one on every bind, so a recycled holder never plays a
        // previous card's audio.
        holder.btnPlayCard.setOnTouchListener(new View.OnTouchListener() {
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
                        File file = new File(mContext.getFilesDir(),mCards.get(position).getAudioFile());
                        AudioManager.getInstance().play(file);
                        break;
                }
                // Returning true consumes every event, so no click listener on this button would
                // fire.
                return true;
            }
        });

        //
        //  Animate cards when they are newly added
        //
        if(mCards.get(position).shouldAnimate()) {
            holder.cardView.animate().alpha(.5f).setDuration(200)
                    .withEndAction(new Runnable() {
                        public void run() {
                            holder.cardView.animate().alpha(1.f).setDuration(200);
                        }
                    });
            mCards.get(position).setAnimate(false);
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mCards.size();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View cardView;
        public View topPart;
        public View bottomPart;
        public TextView tvCardTitle;
        public TextView tvCardDescription;
        public TextView tvCategoryName;
        public TextView tvCardNumber;
        public ImageView btnPlayCard;

        public ViewHolder(View itemView ) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardMainLayout);
            topPart = itemView.findViewById(R.id.topPart);
            bottomPart = itemView.findViewById(R.id.bottomPart);
            tvCardTitle = (TextView) itemView.findViewById(R.id.cardTitle);
            tvCardDescription = (TextView) itemView.findViewById(R.id.cardDescription);
            tvCategoryName = (TextView) itemView.findViewById(R.id.categoryName);
            tvCardNumber = (TextView) itemView.findViewById(R.id.cardNumber);
            btnPlayCard = (ImageView) itemView.findViewById(R.id.btnPlayCard);
        }
    };
}
