package net.melnevio.docx.reader.field.functions;

import java.util.ArrayList;
import java.util.List;

import net.melnevio.base.exception.ConverterException;
import net.melnevio.docx.reader.field.OOXMLFieldContent;
import net.melnevio.docx.syntax.functions.OOXMLFunction;
import net.melnevio.docx.syntax.functions.OOXMLFunctionDefinition;
import net.melnevio.docx.syntax.functions.OOXMLFunctionSwitch;
import net.melnevio.pdf.PDFWriter;
import net.melnevio.pdf.contents.text.runs.PDFRun;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parses a single text range for field functions. A new format instruction content has to be passed in the constructor.
 */
public class OOXMLFunctionParser {

    /**
     * Represents the escape character in text.
     */
    private static final char ESCAPE_CHARACTER = '\\';

    /**
     * Represents the double quote character in text.
     */
    private static final char DOUBLE_QUOTE = '"';

    /**
     * Represents the {@link OOXMLFieldContent} instance which should be parsed.
     */
    @NotNull
    private final OOXMLFieldContent content;

    /**
     * Represents the {@link PDFWriter}.
     */
    @NotNull
    private final PDFWriter writer;

    /**
     * Stores all processed {@link PDFRun} instruction to write them to the PDF.
     */
    @NotNull
    private final List<PDFRun<?>> runResults = new ArrayList<>();

    /**
     * Represents the current string that is captured by the parser, which is either a string text value, a
     * pdf property name or a field function name.
     */
    @NotNull
    private StringBuilder capture = new StringBuilder();

    /**
     * Stores the currently processed field function.
     */
    @Nullable
    private OOXMLFunction currentFunction = null;

    /**
     * Defines if the string should be captured, because it's a text instruction.
     */
    private boolean capturingText = false;

    /**
     * Defines if the current character is an escape character (preceded by an odd number of escape characters in
     * succession).
     */
    private boolean escaped = false;

    public OOXMLFunctionParser(@NotNull OOXMLFieldContent content, @NotNull PDFWriter writer) {
        this.content = content;
        this.writer = writer;
    }

    /**
     * Defines whether the parser currently has a field function.
     * @return Whether the parser currently has a {@link OOXMLFunction}.
     */
    private boolean hasCurrentFunction() {
        return currentFunction != null;
    }

    /**
     * Retrieves the current field function.
     * @return The current {@link OOXMLFunction}.
     */
    @Nullable
    public OOXMLFunction getCurrentFunction() {
        return currentFunction;
    }

    /**
     * Defines whether the current character is an escape character (preceded by an odd number of escape characters in
     * succession).
     * @return Whether the current character is an escape character.
     */
    private boolean isEscaped() {
        return escaped;
    }

    /**
     * Escapes or un-escapes the current character.
     * @param value Whether to escape the character.
     */
    private void escape(boolean value) {
        this.escaped = value;
    }

    /**
     * Defines if the string should be captured, because it's a text instruction.
     * @return Whether the string should be captured, because it's a text instruction.
     */
    private boolean isCapturingText() {
        return capturingText;
    }

    /**
     * Captures or un-captures the parser text.
     * @param captureText Whether to capture the parser text.
     */
    private void captureText(boolean captureText) {
        this.capturingText = captureText;
    }

    /**
     * Appends a new character to the current property name or field function name capturing.
     * @param character The character to append to the current capture.
     */
    private void appendToCapture(char character) {
        this.capture.append(character);
    }

    /**
     * Retrieves the current text capture and resets it for a new capture process.
     * @return The current text capture.
     */
    @NotNull
    private String getCapture() {
        String value = capture.toString();
        this.capture = new StringBuilder();
        return value;
    }

    /**
     * Parses the field content for field functions.
     * @param allowDocDefaultParameters Whether the PDF may use document default parameters.
     * @return A list of all {@link PDFRun} results that should be written to the PDF file.
     * @throws ConverterException Is thrown, if an interpretation error occurs.
     */
    @NotNull
    public List<PDFRun<?>> parse(boolean allowDocDefaultParameters) throws ConverterException {
        // A fresh list is returned on each call. runResults is cleared below, so a second parse
        // doesn't repeat earlier runs.
        List<PDFRun<?>> runInstructions = new ArrayList<>();

        // Convert format instruction to a character array and scan the entire character array char by char.
        for(char character : content.getContent().getStringValue().trim().toCharArray()) {

            // Process escape character, if it occurred.
            if(ESCAPE_CHARACTER == character) {
                // A lone backslash only arms the escape flag; the following character decides what
                // it means.
                readEscapeCharacter(character);

                // Skip further processing, if this character is escaped now or was already captured as text.
                if(isEscaped() || isCapturingText()) continue;
            }

            // Process double quote for escaping whitespaces, if it occurred.
            if(DOUBLE_QUOTE == character) readDoubleQuote(character);

            // Process whitespace character, if it occurred.
            else if(Character.isWhitespace(character)) readWhitespace(character, content, allowDocDefaultParameters);

            // Process general character.
            else readCharacter(character);

            // Reset after processing the character.
            escape(false);
        }

        // Finally, process the last function.
        terminateCodeWord(content, true, allowDocDefaultParameters);

        // Add all result PDF runs.
        if(!runResults.isEmpty()) runInstructions.addAll(runResults);
        runResults.clear(); // Clean up results for next run.

        return runInstructions;
    }

    /**
     * Processes an escape character.
     * @param character The current character.
     */
    private void readEscapeCharacter(char character) {
        if(isEscaped()) {
            if(isCapturingText()) appendToCapture(ESCAPE_CHARACTER);
            // This is the second of two backslashes, so the pair stands for one literal backslash.
            escape(false); // Switch escape off again, because there is now a real back slash in the text.

        } else escape(true);
    }

    /**
     * Processes a double quote character.
     * @param character The current character.
     */
    private void readDoubleQuote(char character) {
        if(isEscaped()) {
            // An escaped quote is literal and leaves the capture state unchanged.
            if(isCapturingText()) appendToCapture(DOUBLE_QUOTE);

        } else captureText(!isCapturingText()); // Toggle capturing state, when it wasn't escaped.
    }

    /**
     * Processes a whitespace character.
     * @param character The current character.
     * @param source The format code {@link OOXMLFieldContent}.
     * @param allowDocDefaultParameters Whether the PDF may use document default parameters.
     * @throws ConverterException Is thrown, if an interpretation error occurs.
     */
    private void readWhitespace(char character, @NotNull OOXMLFieldContent source, boolean allowDocDefaultParameters)
            throws ConverterException {
        // A backslash before whitespace does not carry over to the next word.
        escape(false); // Escape character should not affect the next characters.
        if(isCapturingText()) appendToCapture(character);
        else terminateCodeWord(source, false, allowDocDefaultParameters);
    }

    /**
     * Processes the current captured code word. If this code word is a function name, it is used as new field function.
     * If this code word is a value, it is used as value for a property from the current field function.
     * @param source The format code {@link OOXMLFieldContent}.
     * @param terminateFunction Whether to directly apply the field function and thus terminate it.
     * @param allowDocDefaultParameters Whether the PDF may use document default parameters.
     * @throws ConverterException Is thrown, if an interpretation error occurs.
     */
    private void terminateCodeWord(@NotNull OOXMLFieldContent source, boolean terminateFunction,
                                   boolean allowDocDefaultParameters) throws ConverterException {
        String capture = getCapture();
        OOXMLFunctionDefinition definition = null;

        // Consecutive whitespace produces blank captures; these are ignored.
        if(!capture.trim().isEmpty()) {
            // Try to find function name with the text value of the current word.
            definition = OOXMLFunctionDefinition.find(capture);

            // If the current word is no function name, use its string value for the current function.
            if(definition == null && currentFunction != null) {

                // If the current function has a switch, apply the captured value to the switch.
                // Otherwise, add it as argument.
                OOXMLFunctionSwitch functionSwitch;
                // Once a function has a switch, every later plain word goes to its last switch
                // rather than becoming an argument.
                if((functionSwitch = currentFunction.getLastSwitch()) != null) {
                    functionSwitch.setValue(capture);
                } else currentFunction.addArgument(capture);
            }

        }

        // Terminate old field function, if it should be terminated or a new function name was found.
        if(currentFunction != null && (terminateFunction || (definition != null))) {
            // The old function is flushed before the new one is created, so runs keep the order of
            // the instruction text.
            PDFRun<?> run = currentFunction.toPDFRun(writer, allowDocDefaultParameters);
            if(run != null) runResults.add(run);
            currentFunction = null;
        }

        // Create new field function instance.
        if(definition != null) {
            currentFunction = definition.createInstance(source).setDefinition(definition);
            // Every function from this field shares the same form field properties.
            currentFunction.setFormFieldProperties(source.getFormFieldProperties());

            // If it is specified to terminate the new function directly, then apply the new function instance
            // directly and reset it to null for the next function.
            if(terminateFunction) {
                // This happens only for a function name found in the final word; it is emitted at
                // once, because no later call will flush it.
                PDFRun<?> run = currentFunction.toPDFRun(writer, allowDocDefaultParameters);
                if(run != null) runResults.add(run);
                currentFunction = null;
            }
        }
    }

    /**
     * Processes a general character. If no field function is set, it will simply append the character to
     * the function name capturing. But if a {@link OOXMLFunction} instance is set, it will set up a new
     * {@link OOXMLFunctionSwitch} and it will use the current character as switch name (only when it is escaped).
     * @param character The current character to process.
     */
    private void readCharacter(char character) {
        // Inside quotes every character is literal, including those that would otherwise start a
        // switch.
        if(isCapturingText()) {
            appendToCapture(character);
            escape(false); // Reset after processing the character.
            return;
        }

        // If the character before was an escape character, build a new function switch instance
        // with the current character as switch key. Otherwise, it means that this character is
        // a part of the current explored word (e.g. for a function definition or a property name).
        if(isEscaped()) {
            // For example, \@ adds a switch keyed '@' to the current function. A switch character
            // read before any function is dropped.
            if(getCurrentFunction() != null) {
                OOXMLFunctionSwitch instruction = new OOXMLFunctionSwitch(character);
                getCurrentFunction().addSwitch(instruction);
            }
            escape(false); // Reset after processing the character.
        } else appendToCapture(character); // Use character for function name.
    }
}
