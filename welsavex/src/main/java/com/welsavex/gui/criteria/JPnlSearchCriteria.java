package com.welsavex.gui.criteria;

import com.welsavex.TaggResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Row of search boxes laid out left to right. The criteria list and pnlHolder hold the same
 * entries in the same order. Each term box is followed by a BooleanCriteria, so the list
 * alternates term and boolean and normally ends with a boolean.
 */
public class JPnlSearchCriteria extends JPanel implements CriteriaListener
{
    private List<ISearchCriteria> criteria = new LinkedList<ISearchCriteria>();
    private List<CriteriaListener> listeners = new ArrayList<CriteriaListener>();

    private JScrollPane scrlPane = null;
    private JPanel pnlHolder = new JPanel();
    private JLabel lblUsage = new JLabel("<Click here to add more search terms>");

    public JPnlSearchCriteria()
    {
        // set background colors and borders
        this.setBackground(TaggResources.SECONDARY_COLOR);
        this.setBorder(BorderFactory.createLineBorder(TaggResources.colGray));

        lblUsage.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        lblUsage.setForeground(Color.gray);

        pnlHolder.setBackground(TaggResources.SECONDARY_COLOR);

        // when the components are added, assign them to the left hand side
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.LEFT);
        pnlHolder.setLayout(fl);

        // create the scroll pane to be cleaner on the screen
        scrlPane = new JScrollPane(pnlHolder);
        scrlPane.setBorder(null);

        // set the layout so the pane will fill the entire area
        this.setLayout(new BorderLayout());
        // Terms flow in one row, so only horizontal scrolling is used. The 8 pixel height keeps
        // that bar thin.
        scrlPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        scrlPane.getHorizontalScrollBar().setPreferredSize(new Dimension(Integer.MAX_VALUE, 8));
        this.add(scrlPane, BorderLayout.CENTER);

        // if white is clicked, add another search box
        pnlHolder.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent evt)
            {
                // Only a single left press on the empty holder area adds a box. Child boxes that
                // register their own mouse listener take presses on themselves, so those presses
                // do not reach here.
                if ((evt.getClickCount() == 1) && (evt.getButton() == MouseEvent.BUTTON1))
                {
                    addFreeForm();
                }
            }
        });

        // add the initial text box, and make sure its focused
        addFreeForm(true);
        pnlHolder.add(lblUsage);
    }

    public void addCriteriaListener(CriteriaListener listener)
    {
        listeners.add(listener);
    }

    private void addFreeForm()
    {
        addFreeForm(false);
    }

    /**
     * The flag only decides whether the hint label is taken down; it is not passed to the new box.
     * Every box is added with a trailing AND so the term and boolean alternation holds.
     */
    private void addFreeForm(boolean hideRemoveButton)
    {
        FreeFormCriteria freeForm = new FreeFormCriteria();

        // check if we still need to display the hint on the first box
        if (!hideRemoveButton)
        {
            pnlHolder.remove(lblUsage);
        }

        // add both the free form, and a boolean object in between
        addCriteria(freeForm);
        freeForm.initFocus();

        BooleanCriteria bCriteria = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_AND);
        addCriteria(bCriteria);
        freeForm.initFocus();

        // Layout is refreshed later on the event thread, after the adds above.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JPnlSearchCriteria.this.revalidate();
            }
        });
    }

    /**
     * A change removes nothing. null is never in the list, so this only notifies listeners and
     * refreshes the layout.
     */
    public void criteriaChanged(JComponent comp)
    {
        criteriaRemoved(null);
    }

    public void criteriaRemoved(JComponent comp)
    {
        // comp and the boolean that follows it are removed as a pair, which keeps the alternation.
        int index = criteria.indexOf(comp);

        if (index >= 0)
        {
            // get the next item in the list
            Object o = criteria.get(++index);
            criteria.remove(comp);
            criteria.remove(o);

            pnlHolder.remove(comp);
            pnlHolder.remove((JComponent) o);
            // Two entries left means only one term and its boolean remain, so the hint is shown
            // again.
            if (criteria.size() == 2)
            {
                pnlHolder.add(lblUsage);
            }
        }

        // Listeners get null, not the removed component. They are told on every call, even when
        // comp was not found.
        for (CriteriaListener listener : listeners)
        {
            listener.criteriaRemoved(null);
        }

        // repaint the parent component
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JPnlSearchCriteria.this.revalidate();
                JPnlSearchCriteria.this.repaint();
            }
        });
    }

    /**
     * Rebuilds the same state as the constructor: one term box, its AND and the hint.
     */
    public void clear()
    {
        // remove everything from the holding panel
        pnlHolder.removeAll();
        criteria.clear();
        addFreeForm(true);
        pnlHolder.add(lblUsage);

        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                JPnlSearchCriteria.this.revalidate();
                JPnlSearchCriteria.this.repaint();
            }
        });
    }

    /**
     * Loads the search criteria with the passed in tags. Each tag is
     * placed into an empty or highlighted box, or added as a new box.
     * 
     * @param tags The tags to include as criteria
     */
    public void addTagCriteria(List<String> tags)
    {
        // process each tag individually
        for (String tag : tags)
        {
            addTagCriteria(tag);
        }
    }

    /**
     * Loads the search criteria with the passed in tag. The tag is
     * placed into an empty or highlighted box, or added as a new box.
     * 
     * @param tag The tag to include as criteria
     */
    public void addTagCriteria(String tag)
    {
        // first check to see if any of the freeformcriteria have focus (happens when user clicks on one)
        boolean placeFound = false;

        // Order of preference is a focused box with an exactly empty value, then a blank or
        // selected box, then a new box at the end.
        for (ISearchCriteria c : criteria)
        {
            // if we find a textbox with focus, and with empty value, insert the text there
            if ((c instanceof FreeFormCriteria) && (((FreeFormCriteria) c).getSearchField().hasFocus()) && (((FreeFormCriteria) c).getCriteriaValue().equals("")))
            {
                ((FreeFormCriteria) c).setValue(tag);
                placeFound = true;
                break;
            }
        }
        if (placeFound)
        {
            return;
        }

        // if there is only my initial held out textbox, and its empty or highlighted, then just insert the text there
        if (criteria.size() == 2)
        {
            // Only the initial pair exists. A whitespace-only value counts as empty here, unlike
            // the focus check above, which needs an exact empty string.
            ISearchCriteria c = criteria.get(0);
            if (c instanceof FreeFormCriteria)
            {
                FreeFormCriteria crit = (FreeFormCriteria) c;
                String val = crit.getCriteriaValue();
                if (((val != null) && (val.trim().length() == 0)) || (crit.getSearchField().getSelectedText() != null))
                {
                    crit.setValue(tag);
                    return;
                }
            }
        }
        else
        {
            // go through all of the items and see if there is a blank or highlighted area where I should put it
            for (ISearchCriteria c : criteria)
            {
                // if this is an empty freeform criteria, or one with highlighted text, place it there
                if (c instanceof FreeFormCriteria)
                {
                    FreeFormCriteria crit = (FreeFormCriteria) c;
                    // The first box that is blank after trimming or has selected text receives the
                    // tag, replacing its value.
                    if ((crit.getCriteriaValue().trim().length() == 0) || (crit.getSearchField().getSelectedText() != null))
                    {
                        crit.setValue(tag);
                        return;
                    }
                }
            }
        }

        // otherwise, add new criteria to it
        pnlHolder.remove(lblUsage);

        // No box was free, so the tag is appended with its own trailing AND.
        FreeFormCriteria cTag = new FreeFormCriteria(tag);
        addCriteria(cTag);

        BooleanCriteria bCriteria = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_AND);
        addCriteria(bCriteria);
    }

    /**
     * Adds the searchCriteria to the list of search criteria
     * 
     * @param searchCriteria The criteria to add
     */
    public void addCriteria(ISearchCriteria searchCriteria)
    {
        // add it to the panel and list
        pnlHolder.add(searchCriteria.getGUI());
        // Appended at the end of both the panel and the list so their order stays in step.
        criteria.add(searchCriteria);

        // listen for any changes in that search criteria
        searchCriteria.addCriteriaListener(this);
    }

    /**
     * Generates the query which represents this criteria
     * 
     * @return The query string
     */
    public String generateCriteria()
    {
        // Values are joined with no separator, and boolean entries supply whatever joins the
        // terms. The trailing boolean is dropped, so term, AND, term, AND gives term, AND value,
        // term.
        StringBuilder sb = new StringBuilder();
        int numCriteria = criteria.size();

        // count the items so the last one can be skipped
        int index = 1;
        for (ISearchCriteria searchCriteria : criteria)
        {
            // skip the last item if its a boolean criteria (it should always be)
            if ((index == numCriteria) && (searchCriteria instanceof BooleanCriteria))
            {
                break;
            }

            sb.append(searchCriteria.getCriteriaValue());
            index++;
        }

        return sb.toString();
    }

    /**
     * Rebuilds the list from a query. "a |b -c" gives a, OR, b, NOT, c, AND, because a leading |
     * or - replaces the trailing AND of the previous term. A blank query leaves no boxes and no
     * hint.
     */
    public void parseCriteria(String query)
    {
        // clear everything
        pnlHolder.removeAll();
        criteria.clear();

        // extract each of the tokens from the criteria
        List<String> tokens = extractKeywords(query);

        // load each of the extracted tokens back into the criteria
        for (String token : tokens)
        {
            // first check for an or
            if (token.startsWith("|"))
            {
                // fix the current bool if it exists
                if (criteria.size() > 0)
                {
                    // The trailing AND is swapped out so the new operator sits between the two
                    // terms.
                    Object o = criteria.get(criteria.size() - 1);
                    if (o instanceof BooleanCriteria)
                    {
                        pnlHolder.remove(((ISearchCriteria) o).getGUI());
                        criteria.remove(o);
                    }
                }

                ISearchCriteria b = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_OR);
                addCriteria(b);

                FreeFormCriteria f = new FreeFormCriteria(token.substring(1));
                addCriteria(f);

                ISearchCriteria b2 = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_AND);
                addCriteria(b2);
            }
            else if (token.startsWith("-"))
            {
                // fix the current bool if it exists
                if (criteria.size() > 0)
                {
                    Object o = criteria.get(criteria.size() - 1);
                    if (o instanceof BooleanCriteria)
                    {
                        pnlHolder.remove(((ISearchCriteria) o).getGUI());
                        criteria.remove(o);
                    }
                }

                ISearchCriteria b = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_NOT);
                addCriteria(b);

                FreeFormCriteria f = new FreeFormCriteria(token.substring(1));
                addCriteria(f);

                ISearchCriteria b2 = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_AND);
                addCriteria(b2);
            }
            else
            {
                FreeFormCriteria f = new FreeFormCriteria(token);
                // Only a plain first term hides its remove button. A query starting with | or -
                // begins with a boolean, so no box hides it.
                if (criteria.isEmpty())
                {
                    f.hideRemoveButton();
                }
                addCriteria(f);

                ISearchCriteria b = new BooleanCriteria(BooleanCriteria.BooleanState.BOOLEAN_AND);
                addCriteria(b);
            }
        }
    }
    /**
     * Splits on spaces, and quoted text stays one token. A leading - or | is kept as a prefix.
     * "red -\"big dog\" |cat" gives red, -big dog and |cat.
     */
    private List<String> extractKeywords(String query)
    {
        // create the list of current keywords
        List<String> currentKeywords = new ArrayList<String>();
        currentKeywords.clear();

        // trim the query of any extra spaces, and encode any , as %82
        String keywords = query.trim().replaceAll(",", "%82");
        char[] keyChars = keywords.toCharArray();
        int len = keyChars.length;

        // find any quoted strings, to prevent other tokens from being popped out
        boolean exclude = false, orMode = false;
        for (int x = 0; x < len; x++)
        {
            // Flags are checked only at the start of a word; a - or | inside a word stays part of
            // it.
            if (keyChars[x] == '-')
            {
                // this word will be excluded
                exclude = true;
            }
            else if (keyChars[x] == '|')
            {
                // this word will be orMode
                orMode = true;
            }
            else if (keyChars[x] == '\"')
            {
                // locate matching close quote; an unmatched quote is ignored
                int endQuote = keywords.indexOf("\"", x + 1);
                // An unmatched quote is skipped on its own and the text after it splits normally.
                if (endQuote != -1)
                {
                    if (exclude)
                    {
                        // exclude these criteria
                        currentKeywords.add("-" + keywords.substring(x + 1, endQuote));
                        exclude = false;
                    }
                    else if (orMode)
                    {
                        // these criteria are nice to have
                        currentKeywords.add("|" + keywords.substring(x + 1, endQuote));
                        orMode = false;
                    }
                    else
                    {
                        currentKeywords.add(keywords.substring(x + 1, endQuote));
                    }

                    // now jump forward to process new keywords, if there is anything left
                    if ((endQuote + 1) < len)
                    {
                        // With the loop's increment, x lands two past the closing quote, skipping
                        // the separator. For "\"a b\" c", endQuote is 4 and the next character
                        // read is c at 6.
                        x = endQuote + 1;
                    }
                    else
                    {
                        x = len;
                    }
                }
            }
            else
            {
                // otherwise just search for next space character
                int nextSpace = keywords.indexOf(" ", x);
                // A space reached here gives an empty token. It is dropped but still clears a
                // pending - or | flag, so "- foo" yields plain foo.
                if (nextSpace != -1)
                {
                    if (exclude)
                    {
                        // exclude these criteria
                        String nextKey = keywords.substring(x, nextSpace).trim();
                        if (nextKey.length() > 0)
                        {
                            currentKeywords.add("-" + nextKey);
                        }
                        exclude = false;
                    }
                    else if (orMode)
                    {
                        // these criteria are nice to have
                        String nextKey = keywords.substring(x, nextSpace).trim();
                        if (nextKey.length() > 0)
                        {
                            currentKeywords.add("|" + nextKey);
                        }
                        orMode = false;
                    }
                    else
                    {
                        // for safety, make sure that the next key to be added does not contain any spaces
                        String nextKey = keywords.substring(x, nextSpace).trim();
                        if (nextKey.length() > 0)
                        {
                            currentKeywords.add(nextKey);
                        }
                    }

                    // The loop increment then moves past the space.
                    x = nextSpace;
                }
                else
                {
                    // there were no more spaces in the keywords, so just grab the rest of them
                    if (exclude)
                    {
                        // exclude these criteria
                        currentKeywords.add("-" + keywords.substring(x, len));
                        exclude = false;
                    }
                    else if (orMode)
                    {
                        // these criteria are nice to have
                        currentKeywords.add("|" + keywords.substring(x, len));
                        orMode = false;
                    }
                    else
                    {
                        currentKeywords.add(keywords.substring(x, len));
                    }

                    // force the for loop to end
                    x = len - 1;
                }
            }
        }
        return currentKeywords;
    }
}
