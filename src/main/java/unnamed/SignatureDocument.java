/*
 * Keeps one signature as a PDF document stored in the app's files directory, shared through a
 * lazily created singleton. openDocument loads or creates that PDFDoc once and caches it, and
 * hasSignature and getFirstPage read it. createPage builds a page sized to the drawn bounds that
 * holds one Ink annotation with the strokes, optionally saving it back to the file.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.util.LinkedList;

import pdftron.Common.PDFNetException;
import pdftron.PDF.Annot;
import pdftron.PDF.Annots.Ink;
import pdftron.PDF.ColorPt;
import pdftron.PDF.PDFDoc;
import pdftron.PDF.Page;
import pdftron.PDF.Rect;

public class SignatureDocument
{
	private static String FILE_NAME = "SignatureFile.CompleteReader";

	private static int PADDING = 20;

	private int inkWidth = 2;

	/**
	 * The holder class is first loaded by getInstance, so the instance is created lazily and JVM
	 * class initialization guards its creation against races.
	 */
	static class InstanceHolder
	{
		private static final SignatureDocument instance =
			new SignatureDocument();
	}

	public static SignatureDocument getInstance()
	{
		return InstanceHolder.instance;
	}

	private SignatureDocument()
	{
		document = null;
	}

	private PDFDoc document;

	private PDFDoc openDocument(File file)
	{
		// After the first successful open, the cached document is returned and the file argument
		// is ignored. A failed constructor leaves document null, so the next call retries.
		if (document == null)
		{
			try
			{
				if (file.exists())
				{
					document = new PDFDoc(file.getAbsolutePath());
				}
				else
				{
					document = new PDFDoc();
				}
			}
			catch (PDFNetException e)
			{
			}
		}

		return document;
	}

	private File getFile(Context context)
	{
		return new File(context.getFilesDir().getAbsolutePath() + "/" + FILE_NAME);
	}

	public boolean hasSignature(Context context)
	{
		boolean result = false;

		File file = getFile(context);

		if (file.exists())
		{
			PDFDoc doc = openDocument(file);

			if (doc == null)
			{
				return result;
			}

			try
			{
				doc.h();

				result = doc.d() > 0;
			}
			catch (PDFNetException e)
			{
			}
			finally
			{
				try
				{
					// Runs in finally, so doc.i() follows doc.h() even when doc.d() throws.
					doc.i();
				}
				catch (PDFNetException e)
				{
				}
			}
		}

		return result;
	}

	public Page getFirstPage(Context context)
	{
		Page result = null;

		File file = getFile(context);

		if (file.exists())
		{
			PDFDoc doc = openDocument(file);

			if (doc == null)
			{
				return result;
			}

			try
			{
				doc.h();

				if (doc.d() > 0)
				{
					result = doc.b(1);
				}
			}
			catch (PDFNetException e)
			{
			}
			finally
			{
				try
				{
					doc.i();
				}
				catch (PDFNetException e)
				{
				}
			}
		}

		return result;
	}

	public Page createPage(Context context, RectF bounds, LinkedList<LinkedList<PointF>> strokes, int pageColor, boolean keep)
	{
		Page result = null;

		PDFDoc doc = buildDocument(context, bounds, strokes, pageColor, keep);

		if (doc == null)
		{
			return result;
		}

		try
		{
			result = doc.b(1);
		}
		catch (PDFNetException e)
		{
		}

		return result;
	}

	private PDFDoc buildDocument(Context context, RectF bounds, LinkedList<LinkedList<PointF>> strokes, int pageColor, boolean keep)
	{
		PDFDoc doc = null;

		try
		{
			// With keep false, a fresh in-memory document is used and nothing is written to the
			// file.
			if (keep)
			{
				doc = openDocument(getFile(context));

				if (doc == null)
				{
					return null;
				}

				doc.f();

				if (doc.d() > 0)
				{
					doc.a(doc.a(1));
				}
			}
			else
			{
				doc = new PDFDoc();

				doc.f();
			}

			// The page is the bounds plus 20 on each side, and bounds.top holds the larger y, so
			// top - bottom is positive. For example, left 10, right 110, bottom 20 and top 70 give
			// a 140 x 90 page and an ink rectangle from (20,20) to (120,70).
			Page page = doc.a(new Rect(0, 0, bounds.right - bounds.left + (PADDING * 2), bounds.top - bounds.bottom + (PADDING * 2)));

			doc.a(page);

			Ink ink = Ink.a(doc, new Rect(PADDING, PADDING, bounds.right - bounds.left + PADDING, bounds.top - bounds.bottom + PADDING));

			Annot.a setApp = ink.h();

			setApp.a(inkWidth);
			ink.a(setApp);

			InkPoint point = new InkPoint();

			int stroke = 0;

			for (LinkedList<PointF> pointList : strokes)
			{
				int index = 0;

				for (PointF pt : pointList)
				{
					// Shift into the padded page and flip the y axis
					point.x = pt.x - bounds.left + PADDING;
					// With those bounds, the point (10,70) maps to (20,20) and (110,20) maps to
					// (120,70).
					point.y = bounds.top - pt.y + PADDING;

					ink.a(stroke, index, point);

					++index;
				}

				++stroke;
			}

			// Each channel is scaled to the range 0 to 1; for example, 0xFF0000 gives (1, 0, 0).
			double redValue = android.graphics.Color.red(pageColor) / 255.0;
			double greenValue = android.graphics.Color.green(pageColor) / 255.0;
			double blueValue = android.graphics.Color.blue(pageColor) / 255.0;

			ColorPt colorPt = new ColorPt(redValue, greenValue, blueValue);

			ink.a(colorPt, 3);

			ink.l();

			page.a(ink.f());

			ink.l();

			page.a(ink);

			if (keep)
			{
				doc.a(getFile(context).getAbsolutePath(), 2L, null);
			}
		}
		catch (PDFNetException e)
		{
		}
		finally
		{
			if (doc != null)
			{
				try
				{
					doc.g();
				}
				catch (PDFNetException e)
				{
				}
			}
		}

		// If an exception is thrown after doc is assigned, the partly built document is still
		// returned.
		return doc;
	}
}
