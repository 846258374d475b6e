import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import net.melnevio.base.arguments.ConverterArgumentKey;
import net.melnevio.base.converter.report.Problem;
import net.melnevio.base.converter.report.ProblemReport;
import net.melnevio.docx.DOCXtoPDFConverter;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Example caller: converts one DOCX file into a PDF file, as a converter host does it.
 * Usage: ConvertDocx in.docx out.pdf [key=value ...]
 */
public class ConvertDocx {
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: ConvertDocx <in.docx> <out.pdf> [key=value ...]");
			System.exit(2);
		}
		String[][] pairs = new String[args.length - 2][];
		for (int i = 2; i < args.length; i++) {
			pairs[i - 2] = args[i].split("=", 2);
		}
		try (InputStream in = new FileInputStream(args[0])) {
			DOCXtoPDFConverter converter = new DOCXtoPDFConverter(in, pairs);
			try (PDDocument pdf = converter.convert()) {
				pdf.save(new File(args[1]));
				System.out.println("pages: " + pdf.getNumberOfPages());
			}
			ProblemReport report = converter.getConverterArguments().get(ConverterArgumentKey.PROBLEM_REPORT, ProblemReport.class);
			for (Problem problem : report) {
				System.out.println("problem: " + problem.getReportLevel() + " " + problem.getCategory() + " " + problem.getId()
					+ " x" + problem.getCount() + (problem.getMessage() != null ? ": " + problem.getMessage() : ""));
			}
		}
	}
}
