/*
 * Runs the second step of a beam-calculation form: it shows a schema picked from Model's current
 * schema number, lets the user pick one of four profile types and a size from a carousel, and
 * collects the values Q, P, L and B. Every choice and value is written straight into the Model
 * singleton, which the adapter, the size label and the other steps read. The four value fields use
 * the fragment's own 15-key keypad instead of the system keyboard. Focusing or tapping a field
 * makes it etCurrent, and each keypad press edits etCurrent's text. Each field's TextWatcher then
 * copies that text back into Model.
 */
package com.bratedex.steel_beam_full;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

public class Etap2Fragment extends Fragment {
    /**
     * Cards 1 to 4 stand for profile types 1 to 4 as passed to selectSortament, and
     * selectSortament turns the chosen card red.
     */
    MaterialCardView cvTypeSortament1, cvTypeSortament2, cvTypeSortament3, cvTypeSortament4, cvEtap2;
    RecyclerView recyclerView;
    /**
     * etCurrent is the field the keypad edits. It is set only by the focus and click listeners of
     * Q, P, L and B, and those listeners are also what make the keypad visible.
     */
    TextInputEditText etCurrent, etValueQ, etValueP, etValueL, etValueB;
    LinearLayout llKeyboardNumber, llPrev, llNext;
    /**
     * Indexes map to keys in numberKeyboard: 0 to 9 are digits, 10 toggles the minus sign, 11 adds
     * a point, 13 is backspace and 14 closes the keypad. Index 12 matches no branch there.
     */
    Button[] btnKeyboard = new Button[15];
    RelativeLayout rlSchema;
    TextView tvSelectSize, tvNext, tvPrev;
    ViewStub vsType;
    ImageView ivPrev, ivNext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the Fragment attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_etap2, container, false);

        MaterialCardView cvFull = root.findViewById(R.id.cvFull);
        cvFull.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The address comes from Model, and the Intent goes to whatever app handles
                // ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Model.getInstance().getUrlFull()));
                startActivity(browserIntent);
            }
        });

        btnKeyboard[0] = root.findViewById(R.id.btnNumb0);
        btnKeyboard[1] = root.findViewById(R.id.btnNumb1);
        btnKeyboard[2] = root.findViewById(R.id.btnNumb2);
        btnKeyboard[3] = root.findViewById(R.id.btnNumb3);
        btnKeyboard[4] = root.findViewById(R.id.btnNumb4);
        btnKeyboard[5] = root.findViewById(R.id.btnNumb5);
        btnKeyboard[6] = root.findViewById(R.id.btnNumb6);
        btnKeyboard[7] = root.findViewById(R.id.btnNumb7);
        btnKeyboard[8] = root.findViewById(R.id.btnNumb8);
        btnKeyboard[9] = root.findViewById(R.id.btnNumb9);
        btnKeyboard[10] = root.findViewById(R.id.btnNumb10);
        btnKeyboard[11] = root.findViewById(R.id.btnNumb11);
        btnKeyboard[12] = root.findViewById(R.id.btnNumb12);
        btnKeyboard[13] = root.findViewById(R.id.btnNumb13);
        btnKeyboard[14] = root.findViewById(R.id.btnNumb14);
        // Each listener reads etCurrent at click time, not when it is created.
        for (int i = 0; i < btnKeyboard.length; i++) {
            // A final copy of i, so each anonymous listener keeps its own key index.
            final int index = i;
            btnKeyboard[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    numberKeyboard(index, etCurrent);
                }
            });
        }

        llKeyboardNumber = root.findViewById(R.id.llKeyboardNumber);
        // The keypad stays hidden until one of the value fields gets focus or a click.
        llKeyboardNumber.setVisibility(View.GONE);

        rlSchema = root.findViewById(R.id.rlSchema);
        tvSelectSize = root.findViewById(R.id.tvSelectSize);
        vsType = root.findViewById(R.id.vsType);

        // Schema numbers 0 to 3 pick stub_type1 to stub_type4. Any other value keeps the layout
        // resource given in the layout XML.
        if (Model.getInstance().getCurNumbSchema() == 0) {
            vsType.setLayoutResource(R.layout.stub_type1);
        }
        if (Model.getInstance().getCurNumbSchema() == 1) {
            vsType.setLayoutResource(R.layout.stub_type2);
        }
        if (Model.getInstance().getCurNumbSchema() == 2) {
            vsType.setLayoutResource(R.layout.stub_type3);
        }
        if (Model.getInstance().getCurNumbSchema() == 3) {
            vsType.setLayoutResource(R.layout.stub_type4);
        }

        // This must come after setLayoutResource, and a ViewStub can be inflated only once. The
        // value fields are looked up after it, and their null checks let a stub leave out any of
        // the four fields.
        vsType.inflate();

        cvTypeSortament1 = root.findViewById(R.id.cvTypeSortament1);
        cvTypeSortament1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The size index is reset to 0 before switching type, so selectSortament scrolls
                // the rebuilt carousel to the first size of the new type.
                Model.getInstance().setCurrentNumbSizeSortament(0);
                selectSortament(1);
            }
        });

        cvTypeSortament2 = root.findViewById(R.id.cvTypeSortament2);
        cvTypeSortament2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Model.getInstance().setCurrentNumbSizeSortament(0);
                selectSortament(2);
            }
        });

        cvTypeSortament3 = root.findViewById(R.id.cvTypeSortament3);
        cvTypeSortament3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Model.getInstance().setCurrentNumbSizeSortament(0);
                selectSortament(3);
            }
        });

        cvTypeSortament4 = root.findViewById(R.id.cvTypeSortament4);
        cvTypeSortament4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Model.getInstance().setCurrentNumbSizeSortament(0);
                selectSortament(4);
            }
        });

        //////////// Q

        etValueQ = root.findViewById(R.id.etValueQ);
        if (etValueQ != null) {
            etValueQ.setInputType(InputType.TYPE_NULL); // системная клавиатура не вызывается

            // The focus listener covers the first tap on an unfocused field, which only gives
            // focus. The click listener covers later taps on a field that already has focus.
            etValueQ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llKeyboardNumber.setVisibility(View.VISIBLE);
                        etCurrent = etValueQ;
                    }
                }
            });

            etValueQ.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    llKeyboardNumber.setVisibility(View.VISIBLE);
                    etCurrent = etValueQ;
                }
            });
            // The text is set before the watcher is added, so filling the field does not write
            // back into Model. Through fmt, a stored 0 shows as an empty field.
            etValueQ.setText(fmt(Model.getInstance().getValueQ()));

            etValueQ.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Text that does not parse leaves Model unchanged. For example, typing "-"
                    // keeps the old value, "-3" then stores -3.0, and clearing the field stores 0.
                    if (isNumber(s.toString()) == true) {
                        Model.getInstance().setValueQ(Double.valueOf(s.toString()));
                    } else if (s.length() == 0) {
                        Model.getInstance().setValueQ(0);
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });
        }

        //////////// P

        etValueP = root.findViewById(R.id.etValueP);
        if (etValueP != null) {
            etValueP.setInputType(InputType.TYPE_NULL); // системная клавиатура не вызывается

            etValueP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llKeyboardNumber.setVisibility(View.VISIBLE);
                        etCurrent = etValueP;
                    }
                }
            });

            etValueP.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    llKeyboardNumber.setVisibility(View.VISIBLE);
                    etCurrent = etValueP;
                }
            });
            etValueP.setText(fmt(Model.getInstance().getValueP()));

            etValueP.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (isNumber(s.toString()) == true)
                        Model.getInstance().setValueP(Double.valueOf(s.toString()));
                    else if (s.length() == 0)
                        Model.getInstance().setValueP(0);
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });
        }

        //////////// L

        etValueL = root.findViewById(R.id.etValueL);
        if (etValueL != null) {
            etValueL.setInputType(InputType.TYPE_NULL); // системная клавиатура не вызывается

            etValueL.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llKeyboardNumber.setVisibility(View.VISIBLE);
                        etCurrent = etValueL;
                    }
                }
            });

            etValueL.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    llKeyboardNumber.setVisibility(View.VISIBLE);
                    etCurrent = etValueL;
                }
            });
            etValueL.setText(fmt(Model.getInstance().getValueL()));

            etValueL.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (isNumber(s.toString()) == true)
                        Model.getInstance().setValueL(Double.valueOf(s.toString()));
                    else if (s.length() == 0)
                        Model.getInstance().setValueL(0);
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });
        }

        //////////// B

        etValueB = root.findViewById(R.id.etValueB);
        if (etValueB != null) {
            etValueB.setInputType(InputType.TYPE_NULL); // системная клавиатура не вызывается

            etValueB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        llKeyboardNumber.setVisibility(View.VISIBLE);
                        etCurrent = etValueB;
                    }
                }
            });

            etValueB.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    llKeyboardNumber.setVisibility(View.VISIBLE);
                    etCurrent = etValueB;
                }
            });
            etValueB.setText(fmt(Model.getInstance().getValueB()));

            etValueB.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    if (isNumber(s.toString()) == true)
                        Model.getInstance().setValueB(Double.valueOf(s.toString()));
                    else if (s.length() == 0)
                        Model.getInstance().setValueB(0);

                    // After every edit of B, this prints Model's type2diagram value to standard
                    // output.
                    System.out.println("etValueB----------------" + Model.getInstance().getType2diagram());
                }

                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });
        }

        //////////// RecyclerView

        // horizontal carousel
        final CarouselLayoutManager layoutManager = new CarouselLayoutManager(RecyclerView.HORIZONTAL, true);
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());

        recyclerView = root.findViewById(R.id.rvCarousel);
        // The carousel's adapter is not set here. selectSortament sets it, through the call at the
        // end of this method.
        recyclerView.setLayoutManager(layoutManager);
        // we expect only fixed sized items
        recyclerView.setHasFixedSize(true);
        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {

                // The centered position becomes the size index. Position -1 is stored as well, but
                // the size label is refreshed only for a real position.
                Model.getInstance().setCurrentNumbSizeSortament(adapterPosition);

                if (-1 != adapterPosition) {
                    tvSelectSize.setText(Model.getInstance().getSelectSize());
                }
            }
        });

        llPrev = root.findViewById(R.id.llPrev);
        llNext = root.findViewById(R.id.llNext);

        tvPrev = root.findViewById(R.id.tvPrev);
        tvPrev.setText("Вернуться к шагу 1");

        tvNext = root.findViewById(R.id.tvNext);
        tvNext.setText("Перейти к шагу 3");

        llPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((MainActivity) getActivity()).navController.navigate(R.id.nav_etap1);
            }
        });

        llNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                ((MainActivity) getActivity()).navController.navigate(R.id.nav_etap3);
            }
        });

        cvEtap2 = root.findViewById(R.id.cvEtap2);
        // Highlights the step-2 indicator card.
        cvEtap2.setCardBackgroundColor(Color.RED);

        ivPrev = root.findViewById(R.id.ivPrev);
        ivPrev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps back with wraparound. With 5 sizes and index 0, i becomes -1 and is reset
                // to 4. selectSortament then rebuilds the adapter and scrolls to the new index.
                int i = Model.getInstance().getCurrentNumbSizeSortament() - 1;

                if (i < 0) {
                    i = Model.getInstance().getCurrentArrSortament().length - 1;
                }

                Model.getInstance().setCurrentNumbSizeSortament(i);
                selectSortament(Model.getInstance().getCurrentTypeSortament());
            }
        });

        ivNext = root.findViewById(R.id.ivNext);
        ivNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Steps forward with wraparound. With 5 sizes and index 4, i becomes 5, which is
                // above 4, so it is reset to 0.
                int i = Model.getInstance().getCurrentNumbSizeSortament() + 1;

                if (i > Model.getInstance().getCurrentArrSortament().length - 1) {
                    i = 0;
                }

                Model.getInstance().setCurrentNumbSizeSortament(i);
                selectSortament(Model.getInstance().getCurrentTypeSortament());

            }
        });

        //изначально выбираем тип сортамента
        selectSortament(Model.getInstance().getCurrentTypeSortament());
        // By this point selectSortament has set the adapter, highlighted a card and filled the
        // size label from Model's saved type and index.
        return root;
    }

    // проверка принадлежности символов к числам
    private static boolean isNumber(String str) throws NumberFormatException {
        // Returns true for any string Double.parseDouble accepts. For example, "" and "-" give
        // false, while "5." and "-0.5" give true. The exception is caught here and never reaches
        // the caller.
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException numberFormatException) {
            return false;
        }
        return true;
    }

    /**
     * Model's type is written first, and getSelectSize is read last, after the type and index are
     * both set. Only types 1 to 4 light a card, so any other value leaves all four cards grey.
     */
    void selectSortament(int type) {
        Model.getInstance().setCurrentTypeSortament(type);

        cvTypeSortament1.setCardBackgroundColor(Color.parseColor("#D6D6D6"));
        cvTypeSortament2.setCardBackgroundColor(Color.parseColor("#D6D6D6"));
        cvTypeSortament3.setCardBackgroundColor(Color.parseColor("#D6D6D6"));
        cvTypeSortament4.setCardBackgroundColor(Color.parseColor("#D6D6D6"));

        if (type == 1) {
            cvTypeSortament1.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
        if (type == 2) {
            cvTypeSortament2.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
        if (type == 3) {
            cvTypeSortament3.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }
        if (type == 4) {
            cvTypeSortament4.setCardBackgroundColor(Color.parseColor("#FF0000"));
        }

        // A new adapter is built on every call and replaces the previous one. The scroll then
        // moves to the size index already stored in Model.
        SortamentAdapter adapter = new SortamentAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(Model.getInstance().getCurrentNumbSizeSortament());

        tvSelectSize.setText(Model.getInstance().getSelectSize());
    }

    /**
     * Gives "" for 0, "12" for 12.0 and "2.5" for 2.5. Values outside the int range fail the
     * equality check because the cast saturates, so 3e9 prints as "3.0E9".
     */
    public static String fmt(double d) {
        if (d == 0) return "";

        if (d == (int) d)
            return String.format("%d", (int) d);
        else
            return String.format("%s", d);
    }

    /**
     * Every branch builds from one snapshot of the field's text. Each setText fires that field's
     * TextWatcher, so Model follows each key press.
     */
    void numberKeyboard(int i, TextInputEditText textview) {

        // Every branch builds from this one snapshot. Each setText fires the field's TextWatcher,
        // which copies the text into Model when it parses, and 0 when it is empty.
        String s = textview.getText().toString();

        // закрываем
        if (i == 14) {
            // Closing hides the keypad but keeps etCurrent and the field's focus, so tapping the
            // same field reopens the keypad through its click listener.
            llKeyboardNumber.setVisibility(View.GONE);
        }

        // цифры
        if (i >= 0 && i < 10) {
            // The digit is always appended at the end, wherever the cursor is. For example, "12"
            // becomes "125".
            textview.setText(s + String.valueOf(i));
        }

        // минус
        if (i == 10) {
            // On an empty field this does nothing. Otherwise it toggles a leading minus, so "12"
            // becomes "-12" and then "12" again.
            if (s.length() > 0) {
                if (s.substring(0, 1).compareTo("-") == 0) {
                    textview.setText(s.substring(1));
                } else {
                    textview.setText("-" + s);
                }
            }
        }

        // точка
        if (i == 11) {
            if (s.length() > 0) {
                // A point is added only when there is none yet (index -1) or when it sits at
                // position 0. For example, "12" becomes "12.", "1.2" stays the same, and "-"
                // becomes "-.", which does not parse, so Model keeps its value.
                if (s.indexOf(".") <= 0) {
                    textview.setText(s + ".");
                }
            }
        }

        // Backspace
        if (i == 13) {
            if (s.length() > 0) {
                // Removes the last character, so "-3" becomes "-" (Model unchanged) and then ""
                // (Model set to 0).
                textview.setText(s.substring(0, s.length() - 1));
            }
        }
    }
}
