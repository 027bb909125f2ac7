package com.chengtao.pianoview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.chengtao.pianoview.listener.OnLoadAudioListener;
import com.chengtao.pianoview.listener.OnPianoAutoPlayListener;
import com.chengtao.pianoview.listener.OnPianoListener;
import com.chengtao.pianoview.utils.AudioUtils;

/**
 * Stand-in for the PianoView library's keyboard view, written from the app's calls. Two octaves
 * from middle C, white keys 60 dp wide, so the keyboard is wider than the screen and scrolls
 * horizontally. Touching a key plays its note through pianoAudio.
 */
public class PianoView extends View {
    /** White keys before each semitone of an octave: a white key's index, a black key's right edge. */
    private static final int[] WHITE_BEFORE = {0, 1, 1, 2, 2, 3, 4, 4, 5, 5, 6, 6};
    private static final boolean[] BLACK = {false, true, false, true, false, false, true, false, true, false, true, false};

    public AudioUtils pianoAudio;
    public OnPianoListener pianoListener;
    public OnPianoAutoPlayListener autoPlayListener;
    public OnLoadAudioListener loadListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int whiteWidth;
    private int progress;

    public PianoView(Context context) {
        this(context, null);
    }

    public PianoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        whiteWidth = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setSoundPollMaxStream(int maxStreams) {
        if (pianoAudio != null) {
            pianoAudio.soundPool.release();
        }
        pianoAudio = new AudioUtils(getContext(), maxStreams);
    }

    public void setPianoListener(OnPianoListener listener) {
        pianoListener = listener;
    }

    public void setAutoPlayListener(OnPianoAutoPlayListener listener) {
        autoPlayListener = listener;
    }

    public void setLoadAudioListener(OnLoadAudioListener listener) {
        loadListener = listener;
    }

    public int getLayoutWidth() {
        return getWidth();
    }

    /** Whole keyboard width in px; 0 until the view has been laid out. */
    public int getPianoWidth() {
        return getWidth() == 0 ? 0 : AudioUtils.KEYS / 12 * 7 * whiteWidth;
    }

    /** Scrolls the keyboard: 0 shows the left end, 100 the right end. */
    public void scroll(int progress) {
        this.progress = progress;
        invalidate();
    }

    private int scrollOffset() {
        return Math.max(0, getPianoWidth() - getWidth()) * progress / 100;
    }

    private float keyLeft(int key) {
        float left = (key / 12 * 7 + WHITE_BEFORE[key % 12]) * whiteWidth;
        return BLACK[key % 12] ? left - blackWidth() / 2 : left;
    }

    private float blackWidth() {
        return whiteWidth * 0.6f;
    }

    /** The key under a point of the whole keyboard, or -1. Black keys lie on top. */
    private int keyAt(float x, float y) {
        int found = -1;
        for (int key = 0; key < AudioUtils.KEYS; key++) {
            boolean black = BLACK[key % 12];
            float left = keyLeft(key);
            if (x >= left && x < left + (black ? blackWidth() : whiteWidth)) {
                if (!black) {
                    found = key;
                } else if (y < getHeight() * 0.6f) {
                    return key;
                }
            }
        }
        return found;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int key = keyAt(event.getX() + scrollOffset(), event.getY());
            if (key >= 0 && pianoAudio != null) {
                pianoAudio.play(key);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(-scrollOffset(), 0);
        for (int key = 0; key < AudioUtils.KEYS; key++) {
            if (!BLACK[key % 12]) {
                float left = keyLeft(key);
                paint.setColor(Color.WHITE);
                canvas.drawRect(left, 0, left + whiteWidth, getHeight(), paint);
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, 0, left, getHeight(), paint);
            }
        }
        paint.setColor(Color.BLACK);
        for (int key = 0; key < AudioUtils.KEYS; key++) {
            if (BLACK[key % 12]) {
                float left = keyLeft(key);
                canvas.drawRect(left, 0, left + blackWidth(), getHeight() * 0.6f, paint);
            }
        }
        canvas.restore();
    }
}
