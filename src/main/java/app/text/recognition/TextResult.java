/*
 * Holds recognized text as a tree: a TextResult keeps Blocks, each Block keeps Lines, and each
 * Line keeps Elements, all sharing the Component fields of text, bounding box, corner points and
 * language. Each level has two constructors, one filling it from a library result object and one
 * from plain values given by the caller. getTextBlocks exposes the blocks through a read-only
 * view, while Line and Block give their text through getTextContent, which turns a null text into
 * an empty string.
 */
package app.text.recognition;

import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.internal.mlkit_vision_text.w0;
import com.google.android.gms.internal.mlkit_vision_text.zzlk;
import com.google.android.gms.internal.mlkit_vision_text.zzlm;
import com.google.android.gms.internal.mlkit_vision_text.zzlo;
import com.google.android.gms.internal.mlkit_vision_text.zzlq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the full text extracted by text recognition analysis.
 */
public class TextResult {

    private final String text;
    /**
     * Filled by addAll in each constructor and never replaced, so getTextBlocks always wraps this
     * same list.
     */
    private final List<Block> textBlocks = new ArrayList<>();

    public TextResult(@NonNull zzlq textObject) {
        this.text = textObject.V();
        textBlocks.addAll(w0.a(
                textObject.g0(),
                Block::new
        ));
    }

    @NonNull
    public List<Block> getTextBlocks() {
        // The view is over the live list, not a copy: callers cannot add or remove blocks through
        // it.
        return Collections.unmodifiableList(textBlocks);
    }

    /**
     * A basic component.
     */
    static class Component {
        private final String text;
        private final String language;
        private final Rect boundingBox;
        private final Point[] cornerPoints;

        Component(String text, Rect boundingBox, List<Point> cornerPoints, String language) {
            this.text = text;
            this.boundingBox = boundingBox;
            // Copies the corner points into a new array, so later adds or removals in the caller's
            // list do not reach this component; a null list throws here.
            this.cornerPoints = cornerPoints.toArray(new Point[0]);
            this.language = language;
        }

        @NonNull
        public String getLanguage() {
            return language;
        }

        @NonNull
        protected final String getText() {
            // A null text becomes an empty string, so getTextContent never returns null even when
            // no text was supplied.
            if (text != null) {
                return text;
            } else {
                return "";
            }
        }
    }

    /**
     * Smallest text component, held by a {@link Line}.
     */
    public static class Element extends Component {
        Element(@NonNull zzlm elementObject) {
            super(
                    elementObject.V(),
                    elementObject.g0(),
                    elementObject.i0(),
                    elementObject.u0()
            );
        }

        public Element(@RecentlyNonNull String text,
                       @RecentlyNonNull Rect boundingBox,
                       @RecentlyNonNull List<Point> cornerPoints,
                       @RecentlyNonNull String language) {
            super(text, boundingBox, cornerPoints, language);
        }

    }

    /**
     * Represents a line of text, made of elements.
     */
    public static class Line extends Component {
        @GuardedBy("this")
        private final List<Element> elements;

        Line(@NonNull zzlo textObject) {
            super(
                    textObject.V(),
                    textObject.g0(),
                    textObject.i0(),
                    textObject.u0()
            );

            elements = w0.a(
                    textObject.K0(),
                    Element::new
            );
        }

        public Line(@RecentlyNonNull String text,
                    @RecentlyNonNull Rect boundingBox,
                    @RecentlyNonNull List<Point> cornerPoints,
                    @RecentlyNonNull String language,
                    @RecentlyNonNull List<Element> elements) {
            super(text, boundingBox, cornerPoints, language);
            // Keeps the caller's list itself, not a copy, so changes the caller makes afterward
            // show up in this line.
            this.elements = elements;
        }

        @NonNull
        public String getTextContent() {
            return getText();
        }
    }

    /**
     * Represents a text block, a grouping of lines.
     */
    public static class Block extends Component {

        @GuardedBy("this")
        private final List<Line> lines;

        Block(@NonNull zzlk textObject) {
            super(
                    textObject.V(),
                    textObject.g0(),
                    textObject.i0(),
                    textObject.u0()
            );

            lines = w0.a(
                    textObject.K0(),
                    Line::new);
        }

        public Block(@RecentlyNonNull String text,
                     @RecentlyNonNull Rect boundingBox,
                     @RecentlyNonNull List<Point> cornerPoints,
                     @RecentlyNonNull String language,
                     @RecentlyNonNull List<Line> lines) {
            super(text, boundingBox, cornerPoints, language);
            // As with Line, the caller's list is kept without copying.
            this.lines = lines;
        }

        @NonNull
        public String getTextContent() {
            return getText();
        }
    }

    public TextResult(@RecentlyNonNull String text, @RecentlyNonNull List<Block> textBlocks) {
        // Copies the given blocks into the internal list, so later adds or removals in the
        // caller's list do not affect this result.
        this.textBlocks.addAll(textBlocks);
        this.text = text;
    }
}
