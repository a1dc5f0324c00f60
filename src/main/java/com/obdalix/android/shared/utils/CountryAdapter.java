/*
 * Binds countries to rows showing name, flag and code, with a letter header above the first
 * country of each initial, and maps fast-scroll sections to rows. Header decisions are cached per
 * position in separatorState, which is sized when the adapter is built, so a changed list needs a
 * new adapter.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.obdalix.android.AppHelper;
import com.obdalix.android.R;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    List<CountryInfo> countries;
    List<CountryInfo> filteredCountries;
    private Context context;
    LayoutInflater inflater;
    private String filter;
    private final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final int headerViewType = 1;
    private final int itemViewType = 2;

    static class ViewHolder {
        public TextView separatorText;
        public TextView titleText;
        public ImageView flagIcon;
        public TextView codeText;
    }

    // Per position: 0 = not computed yet, 1 = separator shown, 2 = separator hidden
    private int[] separatorState;

    public CountryAdapter(Context context, List<CountryInfo> countries) {
        filter = "";
        this.context = context;
        this.countries = countries;
        this.filteredCountries = countries;
        // The array starts as all zeros, so each position decides its header on its first bind and
        // reuses that decision afterwards.
        separatorState = new int[getCount()];
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads the static field of that name on R.drawable by reflection, and any failure, such as a
     * missing flag, returns -1.
     */
    private int getFlagResourceId(String resourceName) {
        try {
            Class res = R.drawable.class;
            Field field = res.getField(resourceName);
            return field.getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans for the first country whose initial matches the section through
        // LetterMatcher.matchesPattern, with section 0 tested against the digits 0 to 9 instead of
        // a letter. If none matches, it retries the previous section, so asking for C with no C
        // countries returns the first B row. If nothing is found at all, it returns 0.
        while (section >= 0) {
            for (int i = 0; i < getCount(); i++) {
                if (section == 0) {
                    for (int j = 0; j <= 9; j++) {
                        if (LetterMatcher.matchesPattern(String.valueOf(countries.get(i).getName().charAt(0)), String.valueOf(j))) {
                            return i;
                        }
                    }
                } else {
                    if (LetterMatcher.matchesPattern(String.valueOf(countries.get(i).getName().charAt(0)), String.valueOf(alphabet.charAt(section)))) {
                        return i;
                    }
                }
            }
            section--;
        }

        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Index i maps to alphabet.charAt(i), the same letter that getPositionForSection searches
        // for.
        String[] sections = new String[26];

        for (int i = 0; i < 26; i++) {
            sections[i] = String.valueOf(alphabet.charAt(i));
        }

        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        ViewHolder viewHolder;

        final CountryInfo country = this.countries.get(position);

        // Recycled rows reuse the cached ViewHolder, so every view below is set again on each bind
        // to overwrite the previous country's values.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.row, null);

            // configure view holder
            viewHolder.titleText = (TextView) rowView.findViewById(R.id.row_title);
            viewHolder.flagIcon = (ImageView) rowView.findViewById(R.id.row_icon);
            viewHolder.codeText = (TextView) rowView.findViewById(R.id.country_code);
            viewHolder.separatorText = (TextView) rowView.findViewById(R.id.separator);

            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.titleText.setText(country.getName());
        // Example: ISO code GB gives flag_gb, and the English locale keeps the lowercasing
        // independent of the device language.
        String flagImageName = "flag_" + country.getIsoCode().toLowerCase(Locale.ENGLISH);
        viewHolder.flagIcon.setImageResource(getFlagResourceId(flagImageName));
        viewHolder.codeText.setText(country.getCode());

        boolean showSeparator = false;
        // On the first bind of a later row, the header shows when the row's first character
        // differs, case-sensitively, from the previous country's. Position 0 and already-decided
        // rows take the else branch, where only a cached 2 hides the header, so position 0 always
        // has one.
        if (separatorState[position] != 1 && separatorState[position] != 2 && position != 0) {
            char[] previousCountryFirstCharacterArray = countries.get(position - 1).getName().toCharArray();
            char previousCountryFirstCharacter = previousCountryFirstCharacterArray[0];

            char[] currentCountryFirstCharacterArray = countries.get(position).getName().toCharArray();
            char currentCountryFirstCharacter = currentCountryFirstCharacterArray[0];

            if (currentCountryFirstCharacter == previousCountryFirstCharacter) {
                showSeparator = false;
            } else {
                showSeparator = true;
            }
        } else {
            showSeparator = separatorState[position] != 2;
        }

        // Only a 0 state is ever written, so the first decision stays for the adapter's whole
        // life.
        if (separatorState[position] == 0 && showSeparator == true) {
            separatorState[position] = 1;            //Set Separator state
        } else if (separatorState[position] == 0 && showSeparator == false) {
            separatorState[position] = 2;
        }

        if (showSeparator) {
            // A United Kingdom entry at the top is headed Preferred Country instead of its letter.
            if (countries.get(position).getName().equals("United Kingdom") && position == 0) {
                viewHolder.separatorText.setText("Preferred Country");
                viewHolder.separatorText.setAllCaps(false);
                viewHolder.separatorText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.separatorText.setText(countries.get(position).getName().toCharArray(), 0, 1);
                viewHolder.separatorText.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.separatorText.findViewById(R.id.separator).setVisibility(View.GONE);
        }

        return rowView;
    }
}
