/*
 * Turns one transaction from the log into a JGraphX sequence diagram. The constructor sets up a
 * graph whose cells are read-only and styled from a stylesheet on the classpath. Then, inside a
 * single model update, it draws a header box and the diagram body. For the body, buildGraph feeds
 * each request's entries, through the shared entries iterator, to process. process tracks the
 * innermost open activation box through its parent chain and files boxes under lifelines kept by
 * key in the lifelines map. The lifelines are then sorted, laid out left to right, and connected
 * by edges in a final pass.
 */
package ch.e2e.builder.analyzer.gui.uml;

import ch.e2e.builder.analyzer.model.TransactionLogEntry;
import ch.e2e.builder.analyzer.model.TransactionLogRequest;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.base.module.E2EBuilderModule;
import ch.e2e.util.CalendarUtilities;

import com.mxgraph.io.mxCodec;
import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.util.mxPoint;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.w3c.dom.Document;

public class TransactionLogSequenceGraphBuilder
{
	public static final double DY = 30;

	private E2EBuilderModule module;

	/**
	 * Entries of the request being processed; buildGraph replaces it for each request and process
	 * drains it through getNextEntry, so it is null only before the first request.
	 */
	private Iterator< TransactionLogEntry > entries;
	/**
	 * Lifelines by key in insertion order; Collections.sort in buildGraph is stable, so lifelines
	 * that compare equal keep the order they were first met in.
	 */
	private LinkedHashMap< String, Lifeline > lifelines = new LinkedHashMap< String, Lifeline >();
	private mxGraph graph;

	/**
	 * Header layout: the rows sit inside a 765 by 75 box, the title row at (10,5) and the info row
	 * at (10,34), both 745 wide; the 36-wide "i" cell at x 719 ends at 755, flush with both rows'
	 * right edge at 10 + 745.
	 */
	private static final double WIDTH = 765;
	private static final double HEIGHT = 75;
	private static final double TITLE_X = 10;
	private static final double TITLE_Y = 5;
	private static final double TITLE_WIDTH = 745;
	private static final double TITLE_HEIGHT = 23;
	private static final double INFO_X = 10;
	private static final double INFO_Y = 34;
	private static final double INFO_WIDTH = 745;
	private static final double INFO_HEIGHT = 36;
	private static final double INFO_I_X = 719;
	private static final double INFO_I_Y = 34;

	public TransactionLogSequenceGraphBuilder( final TransactionLogTransaction pTransaction, final E2EBuilderModule pModule )
	{
		module = pModule;

		initialiseGraph();

		// The model update is closed in finally, so it is ended even if building throws, and all
		// cells added in between form one batch of changes.
		graph.getModel().beginUpdate();
		try
		{
			buildTitle(pTransaction);
			buildGraph(pTransaction);
		}
		finally
		{
			graph.getModel().endUpdate();
		}
	}

	public mxGraph getGraph()
	{
		return graph;
	}

	private TransactionLogEntry getNextEntry()
	{
		// Null means there is no iterator yet or the current request has no entries left; process
		// takes it as the end of that request.
		return entries != null && entries.hasNext() ? entries.next() : null;
	}

	/**
	 * The first call for a key creates the lifeline with the given name and type; later calls
	 * return that lifeline and ignore pName and pType.
	 */
	private Lifeline getLifeline( final String pKey, final String pName, final Lifeline.Type pType )
	{
		Lifeline lifeline = lifelines.get( pKey );

		if( lifeline == null )
		{
			lifeline = new Lifeline( pKey, pName, pType );
			lifelines.put( pKey, lifeline );
		}

		return lifeline;
	}

	private void buildGraph( final TransactionLogTransaction pTransaction )
	{
		// The actor lifeline is stored first and unconditionally, so the custom-entry branch of
		// process can always look it up under the key "actor".
		lifelines.put( "actor", new Lifeline( "actor", "actor", Lifeline.Type.ACTOR,
			"noLabel=true;" + "image;image=/ch/e2e/builder/analyzer/images/actor.icon.png" ) );

		for( final TransactionLogRequest request : pTransaction.getRequests() )
		{
			entries = request.getEntries().iterator();
			// Each request starts from a null parent, so a box left open at the end of one request
			// does not enclose entries of the next.
			process( null );
		}

		final ArrayList< Lifeline > list = new ArrayList< Lifeline >( lifelines.values() );
		Collections.sort( list );

		// Cells are placed at y 100, below the header that ends at 5 + 75 = 80. Each one goes 20
		// right of the previous one's width: widths 80 and 120 give x positions 15 and 115, and
		// the next starts at 255.
		double x = 15;
		for( final Lifeline lifeline : list )
		{
			final mxCell cell = lifeline.createCell( graph, pTransaction.getNumberOfLines() );
			// Group bounds are fitted to the children before the width is read, so the step to the
			// next x uses the laid-out size.
			graph.updateGroupBounds( new Object[]
			{ cell } );
			graph.translateCell( cell, x, 100 );
			x += cell.getGeometry().getWidth() + 20;
		}

		// Edges are added in a second pass, only after every lifeline has a cell, so an edge can
		// reach a lifeline later in the sorted list.
		for( final Lifeline lifeline : list )
		{
			lifeline.createEdges( graph );
		}
	}

	private void buildTitle( final TransactionLogTransaction pTransaction )
	{
		// The outer box uses TITLE_Y for both x and y, so it sits at (5,5); the child vertices
		// below use coordinates relative to it.
		Object vParent = graph.insertVertex( null, null, null, TITLE_Y, TITLE_Y, WIDTH, HEIGHT, "header" );

		String label = "Transaction Id: " + pTransaction.getName();
		Object vChild = graph.insertVertex( vParent, null, label, TITLE_X, TITLE_Y, TITLE_WIDTH, TITLE_HEIGHT,
			"header1" );
		// The label offset of (7,-3) moves the text right and up inside its cell; the info row
		// gets the same shift.
		graph.getCellGeometry( vChild ).setOffset( new mxPoint( 7, -3 ) );

		// This HTML table only renders because initialiseGraph turns HTML labels on.
		label = "<html><table frame='void' cellpadding='1'>" + "<tr><td><b>Start:</b></td><td>"
			+ CalendarUtilities.toISO8601( pTransaction.getStart() ) + "</td></tr>"
			+ "<tr><td><b>End:</b></td><td>" + CalendarUtilities.toISO8601( pTransaction.getEnd() )
			+ "</td></tr>" + "</table></html>";
		vChild = graph.insertVertex( vParent, null, label, INFO_X, INFO_Y, INFO_WIDTH, INFO_HEIGHT, "header2" );
		graph.getCellGeometry( vChild ).setOffset( new mxPoint( 7, -3 ) );

		graph.insertVertex( vParent, null, "i", INFO_I_X, INFO_I_Y, 36, 36, "header3" );
	}

	/**
	 * Walk over one request's entries, one loop pass an entry. parent is the innermost open box.
	 * An enter goes on with the new box, and an exit with the closed box's parent. A PState IO
	 * entry of another operation than Create or Send is skipped and parent kept.
	 */
	private void process( ActivationBox parent )
	{
		while( true )
		{
			final TransactionLogEntry entry = getNextEntry();

			if( entry == null )
			{
				// Boxes still open at this point stay without a return message.
				return;
			}
			else if( entry.isServiceEnter() )
			{
				// A service call is not added to the current parent: it opens on its own lifeline
				// and becomes the new innermost box.
				final ServiceCall serviceCall = new ServiceCall( entry );

				final Lifeline lifeline = getLifeline( serviceCall.getLifelineKey(), serviceCall.getLifelineName(),
					Lifeline.Type.SERVICE );
				lifeline.addActivationBox( serviceCall );

				parent = serviceCall;
			}
			else if( entry.isServiceExit() )
			{
				// The innermost open box must be the ServiceCall or null here, otherwise the cast
				// throws; after it, parent goes back to null and not to the call's parent.
				final ServiceCall serviceCall = ( ServiceCall ) parent;
				if( serviceCall != null )
				{
					serviceCall.setReturnMessage( entry );
				}

				parent = null;
			}
			else if( entry.isIOEnter() )
			{
				if( entry.isPState() )
				{
					// Create and Send boxes are only nested under the parent here; they join a
					// lifeline at their exit, after the return message is set.
					if( "Create".equals( entry.getParam_1() ) )
					{
						final PStateCall pStateCall = new PStateCall( entry );
						if( parent != null )
						{
							parent.add( pStateCall );
						}

						parent = pStateCall;
					}
					else if( "Send".equals( entry.getParam_1() ) )
					{
						final Signal signal = new Signal( entry );
						if( parent != null )
						{
							parent.add( signal );
						}

						parent = signal;
					}
				}
				else
				{
					// Unlike PState boxes, a backend call joins its lifeline as soon as it is
					// entered.
					final BackendCall backendCall = new BackendCall( entry );
					if( parent != null )
					{
						parent.add( backendCall );
					}

					final Lifeline lifeline = getLifeline( backendCall.getLifelineKey(), backendCall.getLifelineName(),
						Lifeline.Type.BACKEND );
					lifeline.addActivationBox( backendCall );

					parent = backendCall;
				}
			}
			else if( entry.isIOExit() )
			{
				if( entry.isPState() )
				{
					if( "Create".equals( entry.getParam_1() ) )
					{
						// The matching enter must have left this PStateCall innermost, otherwise
						// the cast throws; the same holds for Signal and for the backend,
						// transition and do-action exits below.
						final PStateCall pStateCall = ( PStateCall ) parent;
						pStateCall.setReturnMessage( entry );

						final Lifeline lifeline = getLifeline( pStateCall.getLifelineKey(), pStateCall.getLifelineName(),
							Lifeline.Type.PSTATE );
						lifeline.addActivationBox( pStateCall );

						parent = pStateCall.getParent();
					}
					else if( "Send".equals( entry.getParam_1() ) )
					{
						final Signal signal = ( Signal ) parent;
						signal.setReturnMessage( entry );

						// Signals are filed under a PSTATE lifeline, like Create calls.
						final Lifeline lifeline = getLifeline( signal.getLifelineKey(), signal.getLifelineName(),
							Lifeline.Type.PSTATE );
						lifeline.addActivationBox( signal );

						parent = signal.getParent();
					}
				}
				else
				{
					final BackendCall backendCall = ( BackendCall ) parent;
					backendCall.setReturnMessage( entry );

					// Parent may become null here when the backend call had no enclosing box.
					parent = backendCall.getParent();
				}
			}
			else if( entry.isTransitionEnter() )
			{
				final Transition transition = new Transition( entry );

				// With no open box, a PStateCall built from the same entry wraps the transition
				// and is filed on the transition's lifeline.
				if( parent == null )
				{
					final Lifeline lifeline = getLifeline( transition.getLifelineKey(), transition.getLifelineName(),
						Lifeline.Type.PSTATE );
					parent = new PStateCall( entry );
					lifeline.addActivationBox( parent );
				}

				parent.add( transition );

				parent = transition;
			}
			else if( entry.isTransitionExit() )
			{
				final Transition transition = ( Transition ) parent;
				transition.setReturnMessage( entry );

				// The exit entry also closes an enclosing PStateCall, whether it is a wrapper or a
				// Create call. Parent then returns to that PStateCall, so a second top-level
				// transition right after nests in the same wrapper and its exit overwrites the
				// wrapper's return message.
				if( transition.getParent() instanceof PStateCall )
				{
					transition.getParent().setReturnMessage( entry );
				}

				parent = transition.getParent();
			}
			else if( entry.isDoActionEnter() )
			{
				final DoAction doAction = new DoAction( entry );

				// Same wrapping as for a transition without an open box.
				if( parent == null )
				{
					final Lifeline lifeline = getLifeline( doAction.getLifelineKey(), doAction.getLifelineName(),
						Lifeline.Type.PSTATE );
					parent = new PStateCall( entry );
					lifeline.addActivationBox( parent );
				}

				parent.add( doAction );

				parent = doAction;
			}
			else if( entry.isDoActionExit() )
			{
				final DoAction doAction = ( DoAction ) parent;
				doAction.setReturnMessage( entry );

				if( doAction.getParent() instanceof PStateCall )
				{
					doAction.getParent().setReturnMessage( entry );
				}

				parent = doAction.getParent();
			}
			else if( entry.isCustom() )
			{
				final CustomBox customBox = new CustomBox( entry );

				// A custom box skips past any enclosing MessageToSelf, such as a Transition, to
				// the nearest other box, and it never becomes the parent itself.
				ActivationBox p = parent;
				while( p instanceof MessageToSelf )
				{
					p = p.getParent();
				}

				if( p == null )
				{
					final Lifeline lifeline = lifelines.get( "actor" );
					lifeline.addActivationBox( customBox );
				}
				else
				{
					p.add( customBox );
				}
			}
			else
			{
				// Unknown entry kinds are reported on standard output and skipped, leaving parent
				// as it was.
				System.out.println( "Warning: don't know how to process line " + entry.getLineNumber() + "." );
			}
		}
	}

	private void initialiseGraph()
	{
		graph = new mxGraph()
		{
			@Override
			public boolean isCellFoldable( final Object pCell, final boolean pCollapse )
			{
				// Folding is off for every cell, so groups cannot be collapsed.
				return false;
			}
			
			@Override
			public String getToolTipForCell( final Object pCell )
			{
				// Cells whose value does not implement ObjectWithToolTip get null, which means no
				// tooltip.
				String toolTip = null;
				Object userObject = getModel().getValue( pCell );
				if( userObject instanceof ObjectWithToolTip )
				{
					toolTip = ( ( ObjectWithToolTip ) userObject ).getToolTipText();
				}
				
				return toolTip;
			}
			
			@Override
			public boolean isCellLocked( final Object pCell )
			{
				// Only cells whose style is exactly "group" can be unlocked, so every other cell,
				// the header included, stays locked.
				return super.isCellLocked( pCell ) || !"group".equals( getModel().getStyle( pCell ) );
			}
		};

		// These settings make cells read-only apart from moving groups. Extending parents lets a
		// group grow to fit its children.
		graph.setAllowDanglingEdges( false );
		graph.setExtendParentsOnAdd( true );
		graph.setExtendParents( true );
		graph.setConstrainChildren( true );
		graph.setDisconnectOnMove( false );
		graph.setCellsResizable( false );
		graph.setCellsEditable( false );
		graph.setCellsBendable( false );
		graph.setCellsCloneable( false );
		graph.setCellsDeletable( false );
		graph.setLabelsClipped( false );
		graph.setHtmlLabels( true );
		graph.setKeepEdgesInBackground( true );
		graph.setDropEnabled( false );
		graph.setCellsDisconnectable( false );
		// Keeps each edge in the cell it is inserted in: a message to self lays out its loop in its
		// box cell's coordinates.
		( ( mxGraphModel ) graph.getModel() ).setMaintainEdgeParent( false );

		loadStylesheet();
	}

	private void loadStylesheet()
	{
		// The stylesheet must be on the classpath: getResource returns null for a missing
		// resource, and toString on it throws. The decoded styles define the names, such as
		// "header", that insertVertex refers to.
		final mxCodec codec = new mxCodec();

		final Document doc = mxUtils
			.loadDocument( getClass().getResource( "/ch/e2e/builder/analyzer/properties/basic-diagram-style.xml" )
				.toString() );
		codec.decode( doc.getDocumentElement(), graph.getStylesheet() );
	}
}
