/*
 * Builds the sequence graph of the first transaction of a log and checks the cells that come out
 * of it. The build helper runs the whole path: it stores the lines in a new project, loads the log
 * and gives the graph, so each test only supplies log lines. The first test reads the lifeline
 * groups in order, the kinds and values of some boxes, the labels and styles of the edges, where a
 * transition sits and which styles the stylesheet holds. The second checks that drawing goes on
 * past a PState Delete pair, and the third that a request of 20000 lines is drawn to its last box.
 */
package ch.e2e.builder.analyzer.gui.uml;

import static ch.e2e.builder.analyzer.TestSupport.TRANSACTION;
import static ch.e2e.builder.analyzer.TestSupport.writeLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.e2e.builder.analyzer.model.TransactionLog;
import ch.e2e.builder.analyzer.model.TransactionLogTransaction;
import ch.e2e.builder.analyzer.model.TransactionLogsRoot;
import ch.e2e.builder.base.application.E2EBuilder;
import ch.e2e.builder.base.project.E2EBuilderProject;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGraphModel;
import com.mxgraph.view.mxGraph;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransactionLogSequenceGraphBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call makes a new project folder, so a test can call it only once. load() is called
	 * before getChild(0), because a log's transactions are read from its stored file only when it
	 * loads (see TransactionLogsRootTest). E2EBuilder.start(null) supplies the module the builder
	 * takes, on a project without a home.
	 */
	private mxGraph build(String... lines) throws Exception {
		TransactionLogsRoot root = new TransactionLogsRoot();
		root.projectOpened(new E2EBuilderProject(folder.newFolder("project")));
		root.addTransactionLog("a", writeLog(folder.getRoot(), "a.log", lines));
		TransactionLog log = root.get("a");
		log.load();

		return new TransactionLogSequenceGraphBuilder((TransactionLogTransaction) log.getChild(0),
				E2EBuilder.start(null).getModule()).getGraph();
	}

	@Test
	public void buildsLifelinesAndBoxesOfALoadedTransaction() throws Exception {
		mxGraph graph = build(TRANSACTION);

		mxGraphModel model = (mxGraphModel) graph.getModel();
		List<String> lifelines = new ArrayList<>();
		// The lifelines are the cells directly under the default parent whose style is exactly
		// group. getChildCells gives them in model order, so the list also checks their order.
		for (Object cell : graph.getChildCells(graph.getDefaultParent())) {
			if ("group".equals(model.getStyle(cell))) {
				lifelines.add(((mxCell) cell).getId());
			}
		}
		assertEquals(List.of("lifelineGroup actor", "lifelineGroup R1:placeOrder", "lifelineGroup order-1:Order",
				"lifelineGroup orders:DB"), lifelines);
		// A box's id is box_ plus a number, and its value is a call object whose class shows the
		// kind of line that made it.
		assertTrue(model.getValue(model.getCell("box_3")) instanceof ServiceCall);
		assertTrue(model.getValue(model.getCell("box_4")) instanceof BackendCall);
		assertTrue(model.getValue(model.getCell("box_6")) instanceof PStateCall);
		assertEquals("OrderService", ((CustomBox) model.getValue(model.getCell("box_10"))).toString());
		// A backend call box prints as its duration in milliseconds.
		assertEquals("70ms", model.getValue(model.getCell("box_4")).toString());
		List<String> edges = new ArrayList<>();
		// filterDescendants searches the whole model, not just the top level, so it also finds
		// edges that sit inside boxes, as the transition does. Each edge is recorded as value plus
		// style, and an edge without a value prints as null.
		for (Object edge : mxGraphModel.filterDescendants(model, cell -> model.isEdge(cell))) {
			edges.add(model.getValue(edge) + " " + model.getStyle(edge));
		}
		// containsAll allows extra edges. The full list is the failure message, so a failure shows
		// every edge that was drawn.
		assertTrue(edges.toString(), edges.containsAll(List.of("placeOrder message", "null replyMessage", "insert message",
				"insert replyMessage;strokeColor=red", "Create message", "Create replyMessage", "validate (20ms) transition",
				"null customEdge")));
		// the transition loops beside the box of its PState call
		Object transition = mxGraphModel.filterDescendants(model, cell -> "transition".equals(model.getStyle(cell))).iterator().next();
		// The transition is a child of box_6, the PState call box, not of the default parent.
		assertEquals(model.getCell("box_6"), model.getParent(transition));
		// Each style name the graph uses must have an entry in the stylesheet; a missing name
		// fails with that name as the message.
		for (String style : new String[]{"group", "object", "image", "lifeline", "activationBox", "customBox", "message",
				"replyMessage", "asyncMessage", "transition", "customEdge", "header", "header1", "header2", "header3"}) {
			assertNotNull(style, graph.getStylesheet().getStyles().get(style));
		}
	}

	@Test
	public void goesOnPastAPStateOperationOtherThanCreateOrSend() throws Exception {
		// One service call runs from .000 to .050 and holds a PState Delete pair followed by a DB
		// insert pair, which enters at .030 and exits at .045.
		mxGraphModel model = (mxGraphModel) build(
				"2026-12-15T10:00:00.000|T1|R1|Interface|OrderService|placeOrder|ServiceEnter|OK",
				"2026-12-15T10:00:00.010|T1|R1|PState|Order|delete|IOEnter|OK|Delete|order-1",
				"2026-12-15T10:00:00.020|T1|R1|PState|Order|delete|IOExit|OK|Delete|order-1",
				"2026-12-15T10:00:00.030|T1|R1|DB|OrderDao|insert|IOEnter|OK|INSERT|orders",
				"2026-12-15T10:00:00.045|T1|R1|DB|OrderDao|insert|IOExit|OK|INSERT|orders",
				"2026-12-15T10:00:00.050|T1|R1|Interface|OrderService|placeOrder|ServiceExit|OK").getModel();

		// The box numbers in this test run one ahead of the line index: box_1 is the ServiceEnter
		// at index 0 and box_4 is the insert's IOEnter at index 3. box_4 exists only if drawing
		// went past the Delete pair, and its value is 45 - 30 = 15ms. The service call box is 50 -
		// 0 = 50ms.
		assertEquals("15ms", model.getValue(model.getCell("box_4")).toString());
		assertEquals("50ms", model.getValue(model.getCell("box_1")).toString());
	}

	@Test
	public void drawsARequestOfManyThousandEntries() throws Exception {
		// 10000 pairs of IOEnter and IOExit lines, each pair 1 ms apart, all in request R1.
		String[] lines = new String[20000];
		for (int i = 0; i < lines.length; i += 2) {
			lines[i] = "2026-12-15T10:00:00.000|T1|R1|DB|OrderDao|insert|IOEnter|OK|INSERT|orders";
			lines[i + 1] = "2026-12-15T10:00:00.001|T1|R1|DB|OrderDao|insert|IOExit|OK|INSERT|orders";
		}
		mxGraphModel model = (mxGraphModel) build(lines).getModel();

		// Numbered as in the test above, the last IOEnter, at index 19998, gets box_19999. Its 1ms
		// value shows that the builder reached the end of the request.
		assertEquals("1ms", model.getValue(model.getCell("box_" + (lines.length - 1))).toString());
	}
}
