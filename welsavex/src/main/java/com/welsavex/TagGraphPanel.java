/*
 * Shows the user's tags as a TouchGraph tree under a single "Tag Structures" root and turns clicks
 * on its end nodes into tag text for the search panel. Dictionary-change notifications, menu calls
 * to updateGraph and the buttons all lead to buildGraph or collapseAll, which clear and refill one
 * lazily created GLPanel. buildGraph adds each dotted path through buildNodeBranch, which splits
 * it and lets findBranch reuse existing nodes and create the missing tail. The float button moves
 * that same GLPanel between this panel and a GraphWidget window. Node ids carry a "leaf:" or
 * "val:" prefix that mouseClicked relies on to rebuild the tag text.
 */
package com.welsavex;

import com.welsavex.widget.GraphWidget;
import com.touchgraph.graphlayout.GLPanel;
import com.touchgraph.graphlayout.Node;
import com.touchgraph.graphlayout.TGAbstractLens;
import com.touchgraph.graphlayout.TGPanel;
import com.touchgraph.graphlayout.TGPoint2D;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class TagGraphPanel extends JPanel implements DictionaryObserver, MouseListener, ActionListener
{
    /**
     * Created on the first buildGraph call, so it stays null until a build has happened; the float
     * action and collapseAll check for that, and mouseClicked can only fire after initGraph has
     * registered the listener.
     */
    GLPanel pnlTagGraph = null;
    ArrayList tagStructRootNodes = new ArrayList();
    Color leafNodeColor = new Color(224, 247, 186);
    JPanel pnlFunctions = new JPanel();
    JButton btnReset = new JButton();
    JButton btnFloat = new JButton("^");
    /**
     * Static, so it is shared by every instance; it keeps the latest dictionary for each database
     * name, replacing any earlier one.
     */
    static TreeMap loadedDictionaries = new TreeMap();
    Node rootNode = null;
    JPanel pnlGrpHolder = new JPanel();
    GraphWidget gphWidget = null;
    JPanel pnlGraphFunctions = new JPanel();
    JButton btnClearSearch = new JButton();
    JButton btnRefresh = new JButton();
            

    /**
     * btnReset and btnFloat sit in this panel's bottom strip, while btnClearSearch and btnRefresh
     * go into pnlGraphFunctions, which only appears at the top of the floating window.
     */
    public TagGraphPanel()
    {
        super();
        setLayout(new java.awt.BorderLayout());
        FlowLayout fl = new FlowLayout();
        fl.setAlignment(FlowLayout.RIGHT);
        pnlFunctions.setLayout(fl);
        btnReset.setIcon(TaggResources.IMAGE_RELOAD);
        btnReset.setToolTipText("Reset Graph");
        btnReset.addActionListener(this);

        btnFloat.setFont(TaggResources.PRIMARY_FONT_PLAIN);
        btnFloat.setToolTipText("Display graph in its own window");
        btnFloat.addActionListener(this);

        pnlFunctions.setBackground(TaggResources.SECONDARY_COLOR);
        pnlFunctions.add(btnFloat);
        pnlFunctions.add(btnReset);

        add(pnlFunctions, BorderLayout.SOUTH);
        
        this.btnClearSearch.addActionListener(this);
        this.btnRefresh.addActionListener(this);

        btnRefresh.setIcon(TaggResources.IMAGE_RELOAD);
        btnRefresh.setToolTipText("Reset Graph");
        btnClearSearch.setIcon(TaggResources.IMAGE_NOTE);
        btnClearSearch.setToolTipText("New search");
        btnClearSearch.setMnemonic('N');
        
        pnlGraphFunctions.add(btnClearSearch);
        pnlGraphFunctions.add(btnRefresh);
    }

    public void actionPerformed(ActionEvent evt)
    {
        // btnReset and btnRefresh do the same thing; one is shown in the docked view and the other
        // in the floating view.
        if(evt.getSource() == btnReset)
            resetGraph();
        else if(evt.getSource() == btnFloat && pnlTagGraph != null)
        {
            // The window and its holder panel are built once and reused; later presses only move
            // the graph back into the holder and show the window again.
            if (gphWidget == null)
            {
                gphWidget = new GraphWidget(TaggConfig.getInstance().getMainFrame())
                {
                    @Override
                    public void hideWidget()
                    {
                        // Closing the window puts the graph into the search panel's graph area
                        // rather than back into this panel.
                        SearchDBPanel.getInstance().pnlGraph.add
                                (TagGraphPanel.this.pnlTagGraph, BorderLayout.CENTER);
                        this.dialog.setVisible(false);
                    }
                };

                pnlGrpHolder.setLayout(new BorderLayout());
                pnlGrpHolder.setBackground(TaggResources.SECONDARY_COLOR);
                pnlGraphFunctions.setBackground(TaggResources.SECONDARY_COLOR);
                pnlGrpHolder.add(pnlGraphFunctions, BorderLayout.NORTH);
                pnlGrpHolder.add(pnlTagGraph, BorderLayout.CENTER);

                gphWidget.add(pnlGrpHolder);
            }
            // Swing lets a component have only one parent, so the graph is taken out of this panel
            // before it goes into the holder.
            remove(pnlTagGraph);
            pnlGrpHolder.add(pnlTagGraph, BorderLayout.CENTER);
            SearchDBPanel.getInstance().pnlGraph.repaint();
            gphWidget.showWidget();
        }
        else if (evt.getSource() == btnClearSearch)
            SearchDBPanel.getInstance().clearSearch();
        else if (evt.getSource() == btnRefresh)
            resetGraph();
    }

    /**
     * Called once, right after the GLPanel is created, so the click listener is registered only
     * once.
     */
    private void initGraph()
    {
        pnlTagGraph.getTGPanel().setBackColor(TaggResources.SECONDARY_COLOR);
        pnlTagGraph.getTGPanel().addMouseListener(this);
    }

    public void dbDictionaryCompleted(String dbName, TreeMap dictionary){}

    /**
     * Only the configured database counts, and only while the graph display is switched on. The
     * rebuild happens only when tab index 1 is selected, and it is queued on the event thread
     * because the notification may come from elsewhere.
     */
    public void dbDictionaryChanged(final String dbName, final TreeMap dictionary)
    {
        if (!dbName.equals(TaggConfig.getInstance().getDatabaseFileName())
                || !TaggConfig.getInstance().getDisplayTagGraph())
            return;

        loadedDictionaries.put(dbName, dictionary);

        if(Tagg.tbTagCloud.getSelectedIndex() == 1)
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run() {
                    buildGraph(dbName);
                }
            });
    }


    /**
     * dbName is not read here. The content comes from TagStructureConfig and Tagg.database, and
     * each call clears every existing node first, so repeated calls do not stack up duplicates.
     */
    private void buildGraph(String dbName)
    {
        if(Tagg.tbTagCloud.getSelectedIndex() == 0)
            return; //cloud panel is selected
        if(pnlTagGraph == null)
        {
            pnlTagGraph = new GLPanel();
            add(pnlTagGraph, BorderLayout.CENTER);
            initGraph();
        }

        if(Tagg.DIAGNOSTIC_MODE) System.out.println("TagGraphPanel.buildGraph()");
        pnlTagGraph.getTGPanel().clearSelect();
        pnlTagGraph.getTGPanel().clearAll();
        TGPanel tgPanel = pnlTagGraph.getTGPanel();
        
        ArrayList ts = TagStructureConfig.getInstance().getTagStructs();

        boolean hideStructs = TaggConfig.getInstance().getHideInternalStructs();

        ArrayList renderedTags = new ArrayList();

        // Each configured structure tag becomes the path "Tag Structures.<tag>", so dots inside
        // the tag create nested nodes. Tags starting with "I-" are skipped when internal
        // structures are hidden.
        for(int i = 0; i < ts.size(); i++)
        {
            TagstructureDocument tsd = (TagstructureDocument)ts.get(i);
            TagstructureDocument.Tagstructure.Tags.Tag [] tags =
                    tsd.getTagstructure().getTags().getTagArray();

            for(int y = 0; y < tags.length; y++)
            {
                final String cTag = tags[y].getStringValue();

                if(hideStructs && cTag.startsWith("I-"))
                    continue;

                buildNodeBranch("Tag Structures." + cTag, tgPanel);
                // Stored without the root prefix, so the database-tag loop below can skip tags the
                // structures have already drawn.
                renderedTags.add(cTag);
            }
        }

        List distinctTags = Tagg.database.getAllTags();
        List<String> processedTags = new ArrayList<String>();

        if(distinctTags != null)
        {
            int numTags = distinctTags.size();
            String cTag;

            for(int i = 0; i < numTags; i ++)
            {
                // Tags are trimmed before the duplicate check, so " a" and "a" count as the same
                // tag and are added only once.
                cTag = ((String)distinctTags.get(i)).trim();
                if(processedTags.contains(cTag)) continue;
                processedTags.add(cTag);
                if(renderedTags.contains(cTag))
                    continue;
                buildNodeBranch("Tag Structures." + cTag, tgPanel);
            }
        }

        // Embedded values map a key to its list of distinct values. Each value becomes "Tag
        // Structures.<key>.[EMB]<value>", and only the first threshold values are used, so a
        // threshold of 3 with 10 values adds just 3 nodes.
        Map embeddedVals = Tagg.database.getDistinctEmbeddedTagVals();
        int threshold = TaggConfig.getInstance().getGraphMetaThreshold();
        Iterator embIter = embeddedVals.keySet().iterator();

        while(embIter.hasNext())
        {
            String key = (String)embIter.next();
            ArrayList distinctVals = (ArrayList) embeddedVals.get(key);

            if(distinctVals != null)
            {
                int numDisVals = distinctVals.size();

                if(numDisVals > threshold)
                    numDisVals = threshold;

                String tag;

                for(int i = 0; i < numDisVals; i++)
                {
                    // Keys ending in LineCount, SlideCount or PageCount never produce nodes. The
                    // check sits inside the loop, so their values are still counted against the
                    // threshold but skipped one by one.
                    if(key.endsWith("LineCount") || key.endsWith("SlideCount") || key.endsWith("PageCount"))
                        continue;
                    tag = "Tag Structures." + key + ".[EMB]" + (String)distinctVals.get(i);

                    if (hideStructs && tag.startsWith("Tag Structures.I-"))
                        continue;

                    if(renderedTags.contains(tag))
                        continue;

                    buildNodeBranch(tag, tgPanel);
                    renderedTags.add(tag);
                }
            }
        }

        // After a build the zoom is reset, and only the root's neighbourhood is left in view.
        pnlTagGraph.setZoomValue(0);
        collapseAll();
    }

    public void resetGraph()
    {
       if(TaggConfig.getInstance().getDisplayTagGraph())
           collapseAll();
    }

    /**
     * The glass pane is shown first and the build is queued behind it, so the "Building Graph.."
     * message can paint before the event thread is busy. The finally block always collapses the
     * graph and hides the pane, even if the build throws.
     */
    public void updateGraph()
    {
        FeedbackGlassPane fgp = Tagg.feedGlass;
        fgp.setMessageText("Building Graph..");
        TaggConfig.getInstance().getMainFrame().setGlassPane(fgp);
        TaggConfig.getInstance().getMainFrame().getGlassPane().setVisible(true);

        SwingUtilities.invokeLater( new Runnable()
           {
               public void run()
                {
                   try
                   {
                        if(TaggConfig.getInstance().getDisplayTagGraph())
                            buildGraph(TaggConfig.getInstance().getDatabaseFileName());
                   }
                   finally
                   {
                       collapseAll();
                       Component previousGlassPane = TaggConfig.getInstance().getMainFrame().getGlassPane();
                       previousGlassPane.setVisible(false);
                   }
                }
           });
    }

    /**
     * The auto-hide setting is forced on while the root is made the locale with the current
     * locality radius, and it is restored in finally whatever happens. The scroll to the root runs
     * only when the root was found.
     */
    private void collapseAll()
    {
        boolean autoSet = TaggConfig.getInstance().getAutoHideGraphNodes();
        Node node = null;

        try
        {
            TaggConfig.getInstance().setAutoHideGraphNodes(true);

            if(pnlTagGraph != null && pnlTagGraph.getTGPanel() != null)
            {
                pnlTagGraph.getTGPanel().clearSelect();
                node = pnlTagGraph.getTGPanel().findNode("Tag Structures");
                pnlTagGraph.getTGPanel().setSelect(node);
                pnlTagGraph.getTGPanel().setLocale(node, pnlTagGraph.getLocalityScroll().getLocalityRadius());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            TaggConfig.getInstance().setAutoHideGraphNodes(autoSet);

            if (node != null)
                pnlTagGraph.hvScroll.slowScrollToCenter(node);
        }
    }

    /**
     * nodes holds the path segments still to place and origList holds the full path. An id is the
     * segments of origList before the first one equal to the label, joined with dots and followed
     * by the label. While a segment's id already exists, it recurses from that node with the
     * segment removed. From the first missing segment on, it creates a node for each remaining
     * segment and chains them with edges, starting from the last existing node.
     */
    private Node findBranch(Node node, TGPanel panel, ArrayList nodes, ArrayList origList)
    {
        //find first label
        ArrayList alist = nodes;

        if(alist.size() < 1)
            return node;

        String label = (String) alist.get(0);

        String idToFind = "";

        for(int x = 0; x < origList.size(); x++)
        {
            String val = (String)origList.get(x);

            if(val.equals(label))
               break;
            else if(x > 0)
                idToFind += "." + (String) origList.get(x);
            else
                idToFind += (String) origList.get(x);
        }

        if(idToFind.length() > 0)
            idToFind += "." + label;
        else
            idToFind = label;
        
        Node n = panel.findNode(idToFind);

        // The list is shortened in place before recursing, and the recursion's result is ignored,
        // so callers get back the node they passed in.
        if(n != null)
        {
            alist.remove(0);
            findBranch(n, panel, alist, origList);
            return node;
        }

        // Example "Tag Structures.Doc.Author" with only the root present: Doc gets the id "Tag
        // Structures.Doc", and Author, as the last segment, gets "leaf:Tag Structures.Doc.Author".
        for(int i = 0; i < alist.size(); i++)
        {
            label = (String)alist.get(i);
            try
            {
                String id = "";
                if(i == alist.size() - 1)
                   id = "leaf:";

                for(int x = 0; x < origList.size(); x++)
                {
                    String val = (String)origList.get(x);

                    if(val.equals(label))
                       break;
                    else if(x > 0)
                        id += "." + (String) origList.get(x);
                    else
                        id += (String) origList.get(x);
                }

                if(id.length() > 0)
                    id += "." + label;
                else
                    id = label;

                // An embedded leaf such as "leaf:Tag Structures.Key.[EMB]v" becomes "val:Tag
                // Structures.Key.v", which is the form mouseClicked parses.
                if(id.indexOf(".[EMB]") != -1)
                {
                    id = id.replaceAll("leaf:", "val:");
                    id = id.replaceAll("\\[EMB\\]", "");
                }

                // Only the shown label loses the "I-" prefix; the id keeps it, so lookups and
                // click parsing still see the full tag.
                if(label.startsWith("I-"))
                    label = label.substring(2);

                // The shown text drops [EMB] and turns [SPOT] back into a dot; the id keeps
                // [SPOT], since a real dot would be split as a path separator.
                final Node newNode = panel.addNode(id, label.replaceAll("\\[EMB\\]", "").replaceAll("\\[SPOT\\]", "."));

                if(label.equals("Tag Structures"))
                {
                    //set color tag root color
                    newNode.setType(2);
                    newNode.setBackColor(Color.orange);
                    newNode.setTextColor(Color.white);
                    newNode.setNodeBackSelectColor(Color.orange);
                }
                else if(newNode != null)
                {
                    newNode.setType(2);

                    if(newNode.getID().startsWith("leaf:"))
                    {
                        newNode.setNodeBorderMouseOverColor(Color.black);
                        newNode.setBackColor(leafNodeColor);
                    }
                    else if(newNode.getID().startsWith("val:"))
                    {
                        newNode.setNodeBorderMouseOverColor(Color.black);
                        newNode.setBackColor(Color.yellow);
                    }
                    else
                        newNode.setBackColor(Color.white);

                    newNode.setNodeBackSelectColor(TaggResources.colDefaultBorder);
                    newNode.setTextColor(Color.black);
                }

                // When the root itself is created, node is still null here, so the new node starts
                // the chain with no parent. Each later node hangs off the one before it.
                panel.addEdge(node, newNode, 10);
                node = newNode;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return node;
    }

    public void buildNodeBranch(String source, TGPanel panel)
    {
        try{
            String [] tokens = source.split("\\.");
            ArrayList<String> alist = new ArrayList<String>();

            for(int i = 0; i < tokens.length; i++)
                alist.add(tokens[i]);

            // A copy is passed as origList because findBranch removes items from the first list
            // while building ids from the second.
            findBranch(null, panel, alist, (ArrayList)alist.clone());
        }
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * applyLens shifts a point by half the stored width and height, for example w=400 and h=300
     * add 200 and 150, and undoLens subtracts the same amounts. The halves use integer division,
     * so odd sizes lose half a pixel both ways, and the two methods still undo each other exactly.
     */
    class ModOriginLens extends TGAbstractLens
    {
        int w,h;

        public ModOriginLens(int w, int h)
        {
            this.w = w;
            this.h = h;
        }

        protected void applyLens(TGPoint2D p)
        {
            p.x += w/2;
            p.y += h/2;
        }

        protected void undoLens(TGPoint2D p)
        {
            p.x -= w/2;
            p.y -= h/2;
        }
    }


    /**
     * Only clicks matter; the other MouseListener callbacks are left empty.
     */
    public void mouseExited(MouseEvent evt)
    {
    }

    public void mouseEntered(MouseEvent evt)
    {
    }

    public void mouseReleased(MouseEvent evt)
    {
    }

    public void mousePressed(MouseEvent evt)
    {
    }


    /**
     * The click acts on the graph's current selection, so a click that does not select a leaf or
     * value node inserts nothing.
     */
    public void mouseClicked(MouseEvent evt)
    {
        Node selected = pnlTagGraph.getTGPanel().getSelect();
        if(selected == null)
            return;
        final String id = selected.getID();

        if(id.startsWith("leaf:"))
        {
            //insert the tag directly into text area
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // "leaf:Tag Structures." is 20 characters long, so "leaf:Tag
                    // Structures.Doc.Author" inserts "Doc.Author".
                    SearchDBPanel.getInstance()
                            .insertTag(id.substring(20, id.length()));
                }
            });
        }
        else if(id.startsWith("val:"))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // "val:Tag Structures." is 19 characters long, so "val:Tag Structures.Key.v"
                    // gives "Key" before the last dot and "v" after it, and "Key=v" is inserted.
                    // [SPOT] is turned back into a dot only after the split, so a dot inside the
                    // value cannot move that split point.
                    String parsedTag = id.substring(19, id.lastIndexOf("."));
                    parsedTag += "=" + id.substring(id.lastIndexOf(".") + 1, id.length());
                    parsedTag = parsedTag.replaceAll("\\[SPOT\\]", ".");

                    SearchDBPanel.getInstance()
                        .insertTag(parsedTag);
                }
            });
        }
    }
}
