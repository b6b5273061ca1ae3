/*
 * Bundles many small, unrelated callbacks into one class: a final kind tag plus two untyped slots,
 * first and second, whose contents each constructor decides. Most methods cast those slots to the
 * types they need, so a method only works on an instance built for it, and the tag picks the
 * branch in dispatchAction, accept and toString. The behaviours include ad ping reporting,
 * mediation failure reporting, native ad click and touch forwarding, cipher routing by input size,
 * emoji span collection, a script interpreter, view holder record tracking, WebVTT and CSS
 * parsing, offline ping storage and trigger retry handling. The slots are public and mutable, and
 * applySpan fills first lazily, so callers share that state with the holder.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ralnevex.headphoneleftrighttest.R;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

import org.json.JSONObject;

/**
 * Implements many single-method interfaces so one class can stand in for any of those callbacks.
 * Which interface method may be called depends on the constructor used, because the method casts
 * first and second to fixed types and fails with ClassCastException otherwise.
 */
public final class TaggedHolder implements SubtitleParser, ListenerRemover, ScopeFactory, Evaluator, Dispatchable,
        SpanCollector, ResultCallback, Action, DatabaseFunction, ResultConsumer, AdFailureListener, CipherStep,
        InstanceProvider, ServiceFactory, AdViewDelegate {
    /**
     * Set once by the constructor. dispatchAction tests for 16, accept for 20 and toString for 5,
     * and the int-only constructor uses 8 and 10 to choose which helper objects to create.
     */
    public final int kind;
    /**
     * Meaning depends on kind. It can be null until set, as in applySpan, which creates a builder
     * here on its first span.
     */
    public Object first;
    /**
     * Second slot, read by the same casting methods. Several constructors store their owner object
     * here rather than in first, so check the constructor before reading it.
     */
    public Object second;

    /**
     * Builds a kind-2 holder from the theme's calendar style. It keeps the style built from
     * attribute index 9 in first and the one from index 10 in second.
     */
    public TaggedHolder(Context context) {
        kind = 2;
        // The theme attribute resolves to a style resource through its data field. Every index
        // read below refers to the calendar styleable array applied to that style.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(ThemeAttributes.resolveOrThrow(R.attr.materialCalendarStyle, context, CalendarPicker.class.getCanonicalName()).data, Styleables.CALENDAR);
        ItemStyle.create(context, obtainStyledAttributes.getResourceId(4, 0));
        ItemStyle.create(context, obtainStyledAttributes.getResourceId(2, 0));
        ItemStyle.create(context, obtainStyledAttributes.getResourceId(3, 0));
        ItemStyle.create(context, obtainStyledAttributes.getResourceId(5, 0));
        // The color state list at index 7 supplies the default color that is set on the Paint
        // further down.
        ColorStateList colors = ResourceColors.getColorStateList(context, obtainStyledAttributes, 7);
        this.first = ItemStyle.create(context, obtainStyledAttributes.getResourceId(9, 0));
        ItemStyle.create(context, obtainStyledAttributes.getResourceId(8, 0));
        this.second = ItemStyle.create(context, obtainStyledAttributes.getResourceId(10, 0));
        Paint paint = new Paint();
        paint.setColor(colors.getDefaultColor());
        // Recycling must come after the last read, because a TypedArray can't be read once it is
        // recycled.
        obtainStyledAttributes.recycle();
    }

    /**
     * The host must also implement StoreOwner, or the cast throws. The kind-5 constructor then
     * looks up the LoaderViewModel for the host's store.
     */
    public static TaggedHolder forHost(LifecycleHost host) {
        return new TaggedHolder(host, ((StoreOwner) host).getStore());
    }

    /**
     * Uses the (owner, kind, value) constructor with kind 0, which puts the source in second and
     * the key material derived from its parameters in first.
     */
    public static TaggedHolder forSource(KeyParameters source) {
        return new TaggedHolder(source, 0, KeyMaterial.from(source.getParameters()));
    }

    /**
     * Expects a kind-17 holder, with the PingReporter in second. The task receives this holder so
     * it can read the parameter map in first; code 1 separates it from the task posted by
     * submitDeferred.
     */
    public void submitTask() {
        ((PingReporter) this.second).executor.execute(new PingTask(this, 1));
    }

    /**
     * When the DIRECT_PINGS flag reads true, builds a URL from the parameter map in first and
     * sends it at once through the reporter's sink, returning the sender's status. Otherwise it
     * posts the work to the executor and returns SUCCESS without waiting for it.
     */
    public RequestStatus executeRequest() {
        FlagDefinition flag = AdFlags.DIRECT_PINGS;
        boolean enabled = (Boolean) FlagRegistry.INSTANCE.reader.read(flag);
        RequestStatus status = RequestStatus.SUCCESS;
        if (enabled) {
            PingReporter reporter = (PingReporter) this.second;
            ConcurrentHashMap params = (ConcurrentHashMap) this.first;
            PingSink sink = reporter.sink;
            // Fails with NullPointerException when the reporter has no sink. This check runs
            // before the empty-map test, so even an empty request needs a sink.
            Objects.requireNonNull(sink);
            // An empty map means putIfNotEmpty stored nothing. Nothing is sent and the call still
            // reports SUCCESS.
            if (params.isEmpty()) {
                AdLog.info("Empty paramMap.");
                return status;
            }
            String url = sink.urlBuilder.build(params);
            AdLog.debug(url);
            return sink.sender.send(url, null);
        }
        // With the flag off, the request is only queued, and the returned SUCCESS says nothing
        // about delivery.
        this.submitTask();
        return status;
    }

    @Override
    public void onAdLoadFailed(final LoadError error) {
        try {
            final String canonicalName = ((MediationAdapterHolder)this.second).adapter.getClass().getCanonicalName();
            final int code = error.code;
            final String message = error.message;
            final String domain = error.domain;
            // The capacity is the sum of each part's length. The literals add 43, 17 and 16, which
            // match the three fixed fragments appended below. String.valueOf turns a null name,
            // message or domain into "null", so the length is always defined. Because
            // StringBuilder grows as needed, a wrong estimate only costs a reallocation.
            final StringBuilder sb = new StringBuilder(String.valueOf(canonicalName).length() + 43 + String.valueOf(code).length() + 17 + String.valueOf(message).length() + 16 + String.valueOf(domain).length());
            sb.append(canonicalName);
            sb.append("failed to loaded mediation ad: ErrorCode = ");
            sb.append(code);
            sb.append(". ErrorMessage = ");
            sb.append(message);
            sb.append(". ErrorDomain = ");
            sb.append(domain);
            AdLog.info(sb.toString());
            // The three notifications run in a fixed order, so a receiver that handles only one
            // form still gets it, as long as no earlier call throws.
            final MediationCallback callback = (MediationCallback)this.first;
            callback.onFailedWithError(error.toInternal());
            callback.onFailed(message, code);
            callback.onFailedWithCode(code);
        }
        catch (RemoteException remoteException) {
            AdLog.warn("", remoteException);
        }
    }

    @Override
    public void onError(final Throwable t) {
        final AdLoadTracker tracker = (AdLoadTracker)this.second;
        Objects.requireNonNull(tracker);
        AdExecutors.BACKGROUND.execute(new IndexedTask(28, tracker));
        ((ResultForwarder)this.first).onError(t);
    }

    /**
     * Same as submitTask but posts the task with code 0, so the task can tell the two entry points
     * apart.
     */
    public void submitDeferred() {
        ((PingReporter)this.second).executor.execute(new PingTask(this, 0));
    }

    @Override
    public void dispatchAction() {
        switch (this.kind) {
            case 16: {
                ImmutableArray assetNames = AssetNames.CLICKABLE_ASSETS;
                NativeAdController controller = (NativeAdController)this.first;
                Map views = controller.getAssetViews();
                // A null asset-view map, or one with no clickable name mapped, leaves the call
                // without effect.
                if (views != null) {
                    int size = assetNames.size;
                    for (int i = 0; i < size; ++i) {
                        if (views.get((String)assetNames.get(i)) != null) {
                            // Returns right after the first matching asset, so onClick runs at
                            // most once per call however many assets match.
                            controller.onClick((ViewGroup)this.second);
                            return;
                        }
                    }
                }
                return;
            }
            default: {
                ListenerRegistration registration = (ListenerRegistration)this.first;
                AdEventListener listener = (AdEventListener)this.second;
                BinderProxy service = (AdServiceProxy)registration.service;
                // The listener's binder is written into the parcel, and the parcel is sent with
                // transaction code 1 to the proxy.
                Parcel parcel = service.obtainData();
                ParcelHelper.writeBinder(parcel, listener);
                service.transact(parcel, 1);
                return;
            }
        }
    }

    @Override
    public Object getSpannable() {
        return this.first;
    }

    @Override
    public void dispatchTouch(final MotionEvent motionEvent) {
        ((NativeAdController)this.first).onTouch(null, motionEvent);
    }

    @Override
    public byte[] process(final int mode, final byte[] array) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        if (array.length <= 64) {
            return ((ShortCipher)this.first).process(mode, array);
        }
        return ((CompositeCipher)this.second).process(mode, array);
    }

    @Override
    public boolean applySpan(final CharSequence charSequence, final int start, final int end, final EmojiMetadata metadata) {
        if ((metadata.flags & 0x4) > 0) {
            return true;
        }
        if (this.first == null) {
            // A Spannable input is handed over as it is, while plain text is first copied into a
            // new SpannableString.
            this.first = new SpannableBuilder((charSequence instanceof Spannable) ? ((Spannable)charSequence) : new SpannableString(charSequence));
        }
        final ItemStyle style = (ItemStyle)this.second;
        // Throws when second holds no ItemStyle. By this point first may already hold the newly
        // created builder.
        Objects.requireNonNull(style);
        final EmojiSpan span = new EmojiSpan(metadata);
        ((SpannableBuilder)this.first).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    @Override
    public JSONObject toJson() {
        return ((NativeAdController)this.first).describeAssets();
    }

    @Override
    public Scope withArgument(Value value) {
        final Scope child = ((Scope)this.first).createChild();
        child.declare((String)this.second, value);
        return child;
    }

    @Override
    public Object get() {
        PoolFactory primary = new PoolFactory(3);
        PoolFactory secondary = new PoolFactory(2);
        Object configuration = ((InstanceSource)this.first).get();
        InstanceSource source = (InstanceSource)this.second;
        Configuration config = (Configuration)configuration;
        Defaults defaults = Defaults.INSTANCE;
        return new CompositeService(primary, secondary, defaults, config, source);
    }

    /**
     * Expects a kind-8 holder. It gets the holder's record, or takes one from the pool when none
     * exists, stores the post info and sets bit 0x8, the bit that takeCallback with flag 8 reads
     * and clears. Calling it again before the take overwrites the earlier info.
     */
    public void setCallback(final ItemHolder holder, final HolderInfo info) {
        final IndexedMap records = (IndexedMap)this.first;
        HolderRecord record = (HolderRecord)records.get(holder);
        if (record == null) {
            record = HolderRecord.obtain();
            records.put(holder, record);
        }
        record.postInfo = info;
        record.flags |= 0x8;
    }

    /**
     * Creates an empty file, named by the string in first, inside the store's directory.
     * createNewFile returns false for an existing file, so an existing marker is left alone. An
     * IOException is logged and not rethrown.
     */
    public void createMarkerFile() {
        final String name = (String)this.first;
        try {
            final FileStore store = (FileStore)this.second;
            new File(store.directory, name).createNewFile();
        }
        catch (IOException ex) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(name), ex);
        }
    }

    /**
     * Prints a "Loaders:" heading after the prefix only when the view model in second holds at
     * least one loader. An empty loader array prints nothing.
     */
    public void dump(final String prefix, final PrintWriter printWriter) {
        final LoaderArray loaders = ((LoaderViewModel)this.second).loaders;
        if (loaders.size > 0) {
            printWriter.print(prefix);
            printWriter.println("Loaders:");
            if (loaders.size > 0) {
                if (loaders.values[0] != null) {
                    ErrorLog.raiseMissing();
                    return;
                }
                printWriter.print(prefix);
                printWriter.print("  #");
                printWriter.print(loaders.keys[0]);
                printWriter.print(": ");
                throw null;
            }
        }
    }

    @Override
    public JSONObject toJsonExtra() {
        return ((NativeAdController)this.first).describeState();
    }

    @Override
    public void parseWebVtt(final byte[] data, final int offset, final int length, final CueSink output) {
        final ByteReader reader = (ByteReader)this.first;
        // Setting the limit to offset plus length stops reading at the end of the range. For
        // example, offset 10 and length 100 make the reader start at byte 10 and stop before byte
        // 110.
        reader.reset(offset + length, data);
        reader.setPosition(offset);
        final ArrayList styles = new ArrayList<>();
        try {
            final int start = reader.position;
            final Charset charset = StandardCharsets.UTF_8;
            final String header = reader.readLine(charset);
            // Any first line starting with "WEBVTT" is accepted, such as "WEBVTT - title". On
            // failure the position is reset so the error message quotes the first line itself, and
            // the ParseFailure is rethrown as an IllegalArgumentException.
            if (header == null || !header.startsWith("WEBVTT")) {
                reader.setPosition(start);
                throw ParseFailure.create(null, "Expected WEBVTT. Got ".concat(String.valueOf(reader.readLine(charset))));
            }
        }
        catch (ParseFailure failure) {
            throw new IllegalArgumentException(failure);
        }
        // Skips the rest of the header block up to and including the first blank line. A null line
        // at end of input also counts as empty, so this loop always stops.
        while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {}
        final ArrayList cues = new ArrayList<>();
        while (true) {
            // 0: end of input, 1: comment block, 2: style block, 3: cue
            int event = -1;
            int blockStart = 0;
            // Blank lines between blocks are skipped. blockStart keeps the start of the first
            // non-blank line so the reader can be moved back to it below.
            while (event == -1) {
                blockStart = reader.position;
                final String line = reader.readLine(StandardCharsets.UTF_8);
                if (line == null) {
                    event = 0;
                }
                else if ("STYLE".equals(line)) {
                    event = 2;
                }
                else if (line.startsWith("NOTE")) {
                    event = 1;
                }
                else if (!line.isEmpty()) {
                    event = 3;
                }
            }
            // Rewinds so the chosen handler reads the block from its first line. The classifying
            // read above only looked ahead.
            reader.setPosition(blockStart);
            if (event == 0) {
                // End of input: every collected cue is emitted in reading order and parsing stops.
                SubtitleOutput.emit(new CueList(cues), output);
                return;
            }
            if (event == 1) {
                // A comment block runs to the next blank line and adds nothing.
                while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {}
                continue;
            }
            if (event == 2) {
                // Style blocks are accepted only before the first cue. A later one raises an error
                // and returns without emitting anything.
                if (cues.isEmpty()) {
                    // Consumes the "STYLE" line so the CSS text begins on the next line.
                    reader.readLine(StandardCharsets.UTF_8);
                    final CssParser cssParser = (CssParser)this.second;
                    final StringBuilder buffer = cssParser.buffer;
                    buffer.setLength(0);
                    // The block ends at the next blank line. The CSS reader is then pointed at the
                    // same byte array, from just after "STYLE" to the reader's position after that
                    // blank line, so the CSS parser sees only this block.
                    final int styleStart = reader.position;
                    while (!TextUtils.isEmpty(reader.readLine(StandardCharsets.UTF_8))) {}
                    final ByteReader css = cssParser.cssBytes;
                    css.reset(reader.position, reader.data);
                    css.setPosition(styleStart);
                    final ArrayList blockStyles = new ArrayList<>();
                    while (true) {
                        CssParser.skipWhitespace(css);
                        String selector;
                        // Each rule must begin with "::cue", and at least 5 bytes must be left to
                        // hold it. Anything else ends rule parsing for this block.
                        if (css.bytesLeft() >= 5 && "::cue".equals(css.readString(5, StandardCharsets.UTF_8))) {
                            final int tokenStart = css.position;
                            final String token = CssParser.nextToken(css, buffer);
                            if (token != null) {
                                // "::cue {" applies to every cue, so the selector is empty. The
                                // position is moved back so the "{" is read again by the check
                                // that follows.
                                if ("{".equals(token)) {
                                    css.setPosition(tokenStart);
                                    selector = "";
                                }
                                else {
                                    // For "::cue(c.x)" the bytes up to the closing parenthesis are
                                    // read and trimmed to "c.x". The scan stops one byte past ')',
                                    // and the step back leaves ')' unread for the token check
                                    // below.
                                    if ("(".equals(token)) {
                                        int position = css.position;
                                        final int limit = css.limit;
                                        boolean closed = false;
                                        while (position < limit && !closed) {
                                            closed = (char)css.data[position++] == ')';
                                        }
                                        position--;
                                        selector = css.readString(position - css.position, StandardCharsets.UTF_8).trim();
                                    }
                                    else {
                                        selector = null;
                                    }
                                    if (!")".equals(CssParser.nextToken(css, buffer))) {
                                        selector = null;
                                    }
                                }
                            }
                            else {
                                selector = null;
                            }
                        }
                        else {
                            selector = null;
                        }
                        // Without a selector followed by "{", parsing of the whole block stops.
                        // Rules finished before this point are still kept.
                        if (selector == null || !"{".equals(CssParser.nextToken(css, buffer))) {
                            break;
                        }
                        // Every style starts from neutral values: empty targets, no colors, and -1
                        // for the tri-state and enum fields, meaning "not specified" as opposed to
                        // "off".
                        final CssStyle style = new CssStyle();
                        style.targetId = "";
                        style.targetTag = "";
                        style.targetClasses = Collections.EMPTY_SET;
                        style.targetVoice = "";
                        style.fontFamily = null;
                        style.hasFontColor = false;
                        style.hasBackgroundColor = false;
                        style.underline = -1;
                        style.bold = -1;
                        style.italic = -1;
                        style.fontSizeUnit = -1;
                        style.rubyPosition = -1;
                        style.combineUpright = false;
                        if (!selector.isEmpty()) {
                            // The voice part is removed from the selector even when it does not
                            // match the voice pattern, in which case no voice is recorded.
                            final int voiceStart = selector.indexOf('[');
                            if (voiceStart != -1) {
                                final Matcher matcher = CssParser.VOICE_PATTERN.matcher(selector.substring(voiceStart));
                                if (matcher.matches()) {
                                    final String voice = matcher.group(1);
                                    Objects.requireNonNull(voice);
                                    style.targetVoice = voice;
                                }
                                selector = selector.substring(0, voiceStart);
                            }
                            // A limit of -1 keeps trailing empty parts, so "c.x." splits into "c",
                            // "x" and "", giving the class set {"x", ""}.
                            final String[] parts = selector.split("\\.", -1);
                            final String tagAndId = parts[0];
                            // For example, "c#x.y" gives tag "c", id "x" and class set {"y"}.
                            // Without a '#', the whole first part is the tag.
                            final int idStart = tagAndId.indexOf('#');
                            if (idStart != -1) {
                                style.targetTag = tagAndId.substring(0, idStart);
                                style.targetId = tagAndId.substring(idStart + 1);
                            }
                            else {
                                style.targetTag = tagAndId;
                            }
                            final int partCount = parts.length;
                            if (partCount > 1) {
                                style.targetClasses = new HashSet<>(Arrays.asList(Arrays.copyOfRange(parts, 1, partCount)));
                            }
                        }
                        // Reads declarations until "}" or end of input. Each token that is not a
                        // closing brace is only peeked, then the position is moved back so the
                        // property name is read from its start.
                        boolean blockEnded = false;
                        String token = null;
                        while (!blockEnded) {
                            final int tokenStart = css.position;
                            token = CssParser.nextToken(css, buffer);
                            blockEnded = token == null || "}".equals(token);
                            if (!blockEnded) {
                                css.setPosition(tokenStart);
                                CssParser.skipWhitespace(css);
                                final String property = CssParser.readIdentifier(css, buffer);
                                // A declaration needs an identifier followed by ':'. For example,
                                // "color: red;" gives the property "color".
                                if (!property.isEmpty() && ":".equals(CssParser.nextToken(css, buffer))) {
                                    CssParser.skipWhitespace(css);
                                    final StringBuilder valueBuilder = new StringBuilder();
                                    boolean valueEnded = false;
                                    // Collects value tokens until ';' or '}'. That terminator is
                                    // pushed back, so the end check below sees it. End of input
                                    // yields a null value and the declaration is ignored.
                                    while (true) {
                                        String value;
                                        if (!valueEnded) {
                                            final int valueTokenStart = css.position;
                                            final String valueToken = CssParser.nextToken(css, buffer);
                                            if (valueToken != null) {
                                                if (!"}".equals(valueToken) && !";".equals(valueToken)) {
                                                    valueBuilder.append(valueToken);
                                                    continue;
                                                }
                                                css.setPosition(valueTokenStart);
                                                valueEnded = true;
                                                continue;
                                            }
                                            value = null;
                                        }
                                        else {
                                            value = valueBuilder.toString();
                                        }
                                        // An empty or missing value skips the declaration. Each
                                        // break here leaves only the value loop, so the next
                                        // declaration is still read.
                                        if (value != null && !value.isEmpty()) {
                                            final int endStart = css.position;
                                            final String end = CssParser.nextToken(css, buffer);
                                            // A ';' is consumed, a '}' is pushed back so the
                                            // declaration loop can close the rule, and any other
                                            // token drops the declaration.
                                            if (!";".equals(end)) {
                                                if (!"}".equals(end)) {
                                                    break;
                                                }
                                                css.setPosition(endStart);
                                            }
                                            // Each known property sets its field and stops.
                                            // Unknown properties, and known ones with values not
                                            // listed, change nothing.
                                            if ("color".equals(property)) {
                                                style.fontColor = ColorParser.parse(value, true);
                                                style.hasFontColor = true;
                                                break;
                                            }
                                            if ("background-color".equals(property)) {
                                                style.backgroundColor = ColorParser.parse(value, true);
                                                style.hasBackgroundColor = true;
                                                break;
                                            }
                                            if ("ruby-position".equals(property)) {
                                                // Maps "over" to 1 and "under" to 2. Any other value
                                                // leaves rubyPosition at -1.
                                                if ("over".equals(value)) {
                                                    style.rubyPosition = 1;
                                                    break;
                                                }
                                                if ("under".equals(value)) {
                                                    style.rubyPosition = 2;
                                                }
                                                break;
                                            }
                                            if ("text-combine-upright".equals(property)) {
                                                // True for "all" or any value starting with
                                                // "digits", such as "digits 2". Any other value sets
                                                // it to false.
                                                style.combineUpright = "all".equals(value) || value.startsWith("digits");
                                                break;
                                            }
                                            if ("text-decoration".equals(property)) {
                                                if ("underline".equals(value)) {
                                                    style.underline = 1;
                                                }
                                                break;
                                            }
                                            if ("font-family".equals(property)) {
                                                // The font family is stored in lower case so later
                                                // matching doesn't depend on case.
                                                style.fontFamily = CaseUtil.toLowerCase(value);
                                                break;
                                            }
                                            if ("font-weight".equals(property)) {
                                                if ("bold".equals(value)) {
                                                    style.bold = 1;
                                                }
                                                break;
                                            }
                                            if ("font-style".equals(property)) {
                                                if ("italic".equals(value)) {
                                                    style.italic = 1;
                                                }
                                                break;
                                            }
                                            if ("font-size".equals(property)) {
                                                // The value is lowercased before matching, so
                                                // "1.5EM" and "1.5em" are handled alike. A value
                                                // that doesn't match the pattern is logged and
                                                // ignored.
                                                final Matcher matcher = CssParser.FONT_SIZE_PATTERN.matcher(CaseUtil.toLowerCase(value));
                                                if (!matcher.matches()) {
                                                    final StringBuilder sb = new StringBuilder(value.length() + 22);
                                                    sb.append("Invalid font-size: '");
                                                    sb.append(value);
                                                    sb.append("'.");
                                                    PlayerLog.warn("WebvttCssParser", sb.toString());
                                                    break;
                                                }
                                                final String unit = matcher.group(2);
                                                // Compares hash codes first and then the strings: 37
                                                // is the hash of "%", 3240 of "em" (101×31+109) and
                                                // 3592 of "px" (112×31+120). Units px, em and % map
                                                // to 1, 2 and 3, with the number taken from group 1.
                                                final int hashCode = unit.hashCode();
                                                String size;
                                                if (hashCode != 37) {
                                                    if (hashCode != 3240) {
                                                        if (hashCode == 3592 && unit.equals("px")) {
                                                            style.fontSizeUnit = 1;
                                                            size = matcher.group(1);
                                                            style.fontSize = Float.parseFloat(size);
                                                            break;
                                                        }
                                                    }
                                                    else if (unit.equals("em")) {
                                                        style.fontSizeUnit = 2;
                                                        size = matcher.group(1);
                                                        style.fontSize = Float.parseFloat(size);
                                                        break;
                                                    }
                                                }
                                                else if (unit.equals("%")) {
                                                    style.fontSizeUnit = 3;
                                                    size = matcher.group(1);
                                                    style.fontSize = Float.parseFloat(size);
                                                    break;
                                                }
                                                // A unit outside the three handled ones raises an
                                                // error and ends parsing, and the cues collected so
                                                // far are not emitted.
                                                ErrorLog.raiseInvalid();
                                                return;
                                            }
                                        }
                                        break;
                                    }
                                }
                                else {
                                    // Without a property name and ':' the declaration can't be read
                                    // past: the rule is dropped and the block ends.
                                    break;
                                }
                            }
                        }
                        // A rule is kept only when its block closed with "}". If input ends inside
                        // the braces, that rule is dropped.
                        if ("}".equals(token)) {
                            blockStyles.add(style);
                        }
                    }
                    // Styles from this block are appended after earlier blocks' styles, so the
                    // list keeps source order.
                    styles.addAll(blockStyles);
                    continue;
                }
                ErrorLog.raise("A style block was found after the first cue.");
                return;
            }
            final Charset charset = StandardCharsets.UTF_8;
            // A cue starts either with its timing line or with an identifier line followed by the
            // timing line. In the second form the trimmed first line becomes the cue id, and if
            // neither line matches, both are consumed and no cue is added.
            final String line = reader.readLine(charset);
            CueInfo cue;
            if (line != null) {
                final Pattern timingPattern = CueParser.CUE_HEADER_PATTERN;
                final Matcher matcher = timingPattern.matcher(line);
                if (matcher.matches()) {
                    cue = CueParser.parseCue(null, matcher, reader, styles);
                }
                else {
                    final String nextLine = reader.readLine(charset);
                    if (nextLine != null) {
                        final Matcher nextMatcher = timingPattern.matcher(nextLine);
                        if (nextMatcher.matches()) {
                            cue = CueParser.parseCue(line.trim(), nextMatcher, reader, styles);
                        }
                        else {
                            cue = null;
                        }
                    }
                    else {
                        cue = null;
                    }
                }
            }
            else {
                cue = null;
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
    }

    @Override
    public Object persistPing(final Object o) {
        final PingStore store = (PingStore)this.first;
        final BufferedPing ping = (BufferedPing)this.second;
        final SQLiteDatabase sqLiteDatabase = (SQLiteDatabase)o;
        Objects.requireNonNull(store);
        final ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(ping.timestamp));
        contentValues.put("gws_query_id", ping.queryId);
        contentValues.put("url", ping.url);
        // The stored event_state is one less than the ping's state, so a state of 1 is written as
        // 0.
        contentValues.put("event_state", Integer.valueOf(ping.state - 1));
        sqLiteDatabase.insert("offline_buffered_pings", null, contentValues);
        final Context context = store.context;
        final OfflinePingSender sender = WorkScheduler.getSender(context);
        if (sender != null) {
            try {
                sender.scheduleSend(new WrappedContext(context));
                return null;
            }
            catch (RemoteException e) {
                AdLog.error("Failed to schedule offline ping sender.", e);
                return null;
            }
        }
        return null;
    }

    /**
     * Handles a failed trigger registration for the request in first, using the registrar in
     * second. It checks that it runs on the worker and clears the pending mark first. When
     * RETRY_TRIGGERS is off, it logs and moves on to the next queued trigger; otherwise it sorts
     * the failure into retriable, back-off or drop.
     */
    public void onRegisterTriggerFailed(final Throwable t) {
        final TriggerRequest request = (TriggerRequest)this.first;
        final TriggerRegistrar registrar = (TriggerRegistrar)this.second;
        registrar.checkOnWorker();
        registrar.pending = false;
        final MeasurementHost host = registrar.host;
        if (!host.config.isEnabled(null, Feature.RETRY_TRIGGERS)) {
            registrar.processQueue();
            registrar.log().error.logWith(t, "registerTriggerAsync failed with throwable");
            return;
        }
        // 1: retriable error, 2: retry later with backoff, 3: drop the trigger
        int outcome;
        // Only with CLASSIFY_TRIGGER_ERRORS on can a failure count as retriable or droppable.
        // Without it, or with a null message, every failure takes the back-off path.
        // backgroundBlocked is reset only when classification runs.
        if (host.config.isEnabled(null, Feature.CLASSIFY_TRIGGER_ERRORS)) {
            final String message = t.getMessage();
            registrar.backgroundBlocked = false;
            if (message != null) {
                // An IllegalStateException, a "garbage collected" message or an exception class
                // named ServiceUnavailableException counts as retriable. A message mentioning
                // "Background" also records that background work was blocked.
                if (t instanceof IllegalStateException || message.contains("garbage collected")
                        || t.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    if (message.contains("Background")) {
                        registrar.backgroundBlocked = true;
                    }
                    outcome = 1;
                }
                else if (t instanceof SecurityException && !message.endsWith("READ_DEVICE_CONFIG")) {
                    outcome = 3;
                }
                else {
                    outcome = 2;
                }
            }
            else {
                outcome = 2;
            }
        }
        else {
            outcome = 2;
        }
        // Maps outcomes 1, 2 and 3 to 0, 1 and 2, which the nested tests below check one by one.
        final int choice = outcome - 1;
        if (choice != 0) {
            if (choice != 1) {
                if (choice != 2) {
                    return;
                }
                // Drop path: logs the app id, saves the request's entry in the stored
                // pending-trigger array under the request's index, resets the delay to 1 and
                // continues the queue.
                registrar.log().error.logWithTwo(LogArg.of(host.identity().appId()), t, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
                final SparseArray pending = registrar.storage().loadPendingTriggers();
                pending.put(request.index, request.entry);
                registrar.storage().savePendingTriggers(pending);
                registrar.retryDelay = 1;
                registrar.processQueue();
                return;
            }
            // Back-off path: queues the request again and schedules a retry after retryDelay
            // seconds, then doubles the delay. Starting from 1, the waits are 1, 2, 4, 8, 16 and
            // 32 seconds. The next failure sees 64, resets the delay to 1 and only logs, without
            // scheduling.
            registrar.retryQueue().add(request);
            if (registrar.retryDelay > 32) {
                registrar.retryDelay = 1;
                registrar.log().warning.logWithTwo(LogArg.of(host.identity().appId()), LogArg.of(t.toString()), "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            registrar.log().warning.logWithThree("registerTriggerAsync failed. App ID, delay in seconds, throwable", LogArg.of(host.identity().appId()), LogArg.of(String.valueOf(registrar.retryDelay)), LogArg.of(t.toString()));
            final int delay = registrar.retryDelay;
            if (registrar.retryTask == null) {
                // The delayed task is created once and then reused for later schedules.
                registrar.retryTask = new DelayedTask(registrar, host, 0);
            }
            registrar.retryTask.schedule(delay * 1000);
            registrar.retryDelay <<= 1;
            return;
        }
        // Retriable path: the request is queued again and the delay reset to 1, but no task is
        // scheduled here.
        registrar.log().warning.logWithTwo(LogArg.of(host.identity().appId()), LogArg.of(t.toString()), "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
        registrar.retryDelay = 1;
        registrar.retryQueue().add(request);
    }

    /**
     * Returns and clears the pre info (flag 4) or post info (flag 8) recorded for a holder. It
     * returns null when the holder has no record or the bit isn't set.
     */
    public HolderInfo takeCallback(final ItemHolder holder, final int flag) {
        final IndexedMap records = (IndexedMap)this.first;
        final int index = records.indexOf(holder);
        if (index >= 0) {
            final HolderRecord record = (HolderRecord)records.valueAtIndex(index);
            if (record != null) {
                final int flags = record.flags;
                if ((flags & flag) != 0) {
                    // The info is read before the record is reset below, or the release would
                    // clear it first.
                    final int remaining = record.flags = flags & ~flag;
                    HolderInfo info;
                    if (flag == 4) {
                        info = record.preInfo;
                    }
                    else {
                        if (flag != 8) {
                            ErrorLog.raise("Must provide flag PRE or POST");
                            return null;
                        }
                        info = record.postInfo;
                    }
                    // The record is freed once neither bit 4 nor bit 8 is left. Other bits don't
                    // keep it alive. For example, flags 0xC with flag 4 leave 8 and keep the
                    // record; flags 0x9 with flag 8 leave 1, and since 1 & 0xC is 0 the record
                    // goes back to the pool.
                    if ((remaining & 0xC) == 0) {
                        records.deleteAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        HolderRecord.POOL.release(record);
                    }
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Clears only bit 1 of the holder's record and leaves the pre and post info as they are. A
     * holder without a record is ignored.
     */
    public void clearFlag(final ItemHolder holder) {
        final HolderRecord record = (HolderRecord)((IndexedMap)this.first).get(holder);
        if (record == null) {
            return;
        }
        record.flags &= ~1;
    }

    /**
     * Removes every trace of a holder. The long-keyed array is scanned from the end for the same
     * object, and only the first match found is removed.
     */
    public void removeRecord(final ItemHolder holder) {
        final LongIndexedArray array = (LongIndexedArray)this.second;
        for (int i = array.size() - 1; i >= 0; --i) {
            if (holder == array.valueAt(i)) {
                final Object[] values = array.values;
                // The slot is marked DELETED and garbage is set, so compaction is left to later
                // array operations. An already deleted slot is not marked again.
                if (values[i] != Markers.DELETED) {
                    values[i] = Markers.DELETED;
                    array.garbage = true;
                }
                break;
            }
        }
        // The map record, if any, is cleared and returned to the pool, the same cleanup
        // takeCallback does.
        final HolderRecord record = (HolderRecord)((IndexedMap)this.first).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            HolderRecord.POOL.release(record);
        }
    }

    @Override
    public void removeListener(final CompletedTask task) {
        final ListenerSet listenerSet = (ListenerSet)this.first;
        final CompletionCallback callback = (CompletionCallback)this.second;
        synchronized (listenerSet.lock) {
            listenerSet.listeners.remove(callback);
        }
    }

    @Override
    public Value evaluate(final Scope scope, final Value value) {
        final HashMap handlers = (HashMap)this.first;
        ScriptUtils.requireScope(scope);
        if (value instanceof Invocation) {
            final Invocation invocation = (Invocation)value;
            final ArrayList<Value> args = invocation.arguments;
            final String name = invocation.name;
            CommandHandler handler;
            if (handlers.containsKey(name)) {
                handler = (CommandHandler)handlers.get(name);
            }
            else {
                handler = (CommandHandler)this.second;
            }
            final int category = handler.category;
            int index = 0;
            Value result = null;
            switch (category) {
                case 0:
                    switch (ScriptUtils.commandOf(name)) {
                        case BITWISE_AND: {
                            ScriptUtils.requireArgs(Command.BITWISE_AND, 2, args);
                            // Bitwise operands are converted to 32-bit integers by toInt32. Shift
                            // counts are masked with 0x1f, so a shift by 33 acts as a shift by 1.
                            final int left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber());
                            final Value right = scope.evaluator.evaluate(scope, args.get(1));
                            return new NumberValue(left & ScriptUtils.toInt32(right.asNumber()));
                        }
                        case BITWISE_LEFT_SHIFT: {
                            ScriptUtils.requireArgs(Command.BITWISE_LEFT_SHIFT, 2, args);
                            final int left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber());
                            return new NumberValue(left << (int)(ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(1)).asNumber()) & 0x1fL));
                        }
                        case BITWISE_NOT: {
                            ScriptUtils.requireArgs(Command.BITWISE_NOT, 1, args);
                            return new NumberValue(~ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber()));
                        }
                        case BITWISE_OR: {
                            ScriptUtils.requireArgs(Command.BITWISE_OR, 2, args);
                            final int left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber());
                            return new NumberValue(left | ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(1)).asNumber()));
                        }
                        case BITWISE_RIGHT_SHIFT: {
                            ScriptUtils.requireArgs(Command.BITWISE_RIGHT_SHIFT, 2, args);
                            final int left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber());
                            return new NumberValue(left >> (int)(ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(1)).asNumber()) & 0x1fL));
                        }
                        case BITWISE_UNSIGNED_RIGHT_SHIFT: {
                            ScriptUtils.requireArgs(Command.BITWISE_UNSIGNED_RIGHT_SHIFT, 2, args);
                            // The left operand is widened to a long and masked to 32 bits so it is
                            // treated as unsigned. For example, -1 becomes 4294967295, and
                            // shifting that right by 28 gives 15.
                            final long left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber()) & 0xffffffffL;
                            return new NumberValue(left >>> (int)(ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(1)).asNumber()) & 0x1fL));
                        }
                        case BITWISE_XOR: {
                            ScriptUtils.requireArgs(Command.BITWISE_XOR, 2, args);
                            final int left = ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(0)).asNumber());
                            return new NumberValue(left ^ ScriptUtils.toInt32(scope.evaluator.evaluate(scope, args.get(1)).asNumber()));
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                case 1: {
                    // Both operands are evaluated, left first, before comparing. Greater-than
                    // forms swap the operands: 3 > 2 is tested as lessThan(2, 3).
                    ScriptUtils.requireArgsNamed(ScriptUtils.commandOf(name).name(), 2, args);
                    final Value left = scope.evaluator.evaluate(scope, args.get(0));
                    final Value right = scope.evaluator.evaluate(scope, args.get(1));
                    boolean matches;
                    switch (ScriptUtils.commandOf(name)) {
                        case EQUALS:
                            matches = CommandHandler.looseEquals(left, right);
                            break;
                        case GREATER_THAN:
                            matches = CommandHandler.lessThan(right, left);
                            break;
                        case GREATER_THAN_EQUALS:
                            matches = CommandHandler.lessOrEqual(right, left);
                            break;
                        case IDENTITY_EQUALS:
                            matches = ScriptUtils.strictEquals(left, right);
                            break;
                        case IDENTITY_NOT_EQUALS:
                            matches = !ScriptUtils.strictEquals(left, right);
                            break;
                        case LESS_THAN:
                            matches = CommandHandler.lessThan(left, right);
                            break;
                        case LESS_THAN_EQUALS:
                            matches = CommandHandler.lessOrEqual(left, right);
                            break;
                        case NOT_EQUALS:
                            matches = !CommandHandler.looseEquals(left, right);
                            break;
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                    if (matches) {
                        return Value.TRUE;
                    }
                    return Value.FALSE;
                }
                case 2:
                    switch (ScriptUtils.commandOf(name)) {
                        case APPLY: {
                            // Takes a target, a method name and an argument list. The list must be
                            // an ArrayValue and the name non-empty, or an error is raised.
                            ScriptUtils.requireArgs(Command.APPLY, 3, args);
                            final Evaluator evaluator = scope.evaluator;
                            final Value target = evaluator.evaluate(scope, args.get(0));
                            final String functionName = evaluator.evaluate(scope, args.get(1)).asString();
                            final Value functionArgs = evaluator.evaluate(scope, args.get(2));
                            if (functionArgs instanceof ArrayValue) {
                                if (!functionName.isEmpty()) {
                                    return target.callMethod(functionName, scope, ((ArrayValue)functionArgs).toList());
                                }
                                ErrorLog.raise("Function name for apply is undefined");
                                return result;
                            }
                            ErrorLog.raise(Strings.concat("Function arguments for Apply are not a list found ", functionArgs.getClass().getCanonicalName()));
                            return result;
                        }
                        case BLOCK:
                            // Runs the arguments as statements in a new child scope, so
                            // declarations inside the block stay local to it.
                            return scope.createChild().execute(new ArrayValue(args));
                        case BREAK:
                            ScriptUtils.requireArgs(Command.BREAK, 0, args);
                            return Value.BREAK;
                        case CASE:
                        case DEFAULT:
                            // Runs the first argument's body in the current scope when it
                            // evaluates to an array. A case without a body yields UNDEFINED.
                            if (!args.isEmpty()) {
                                final Value body = scope.evaluator.evaluate(scope, args.get(0));
                                if (body instanceof ArrayValue) {
                                    return scope.execute((ArrayValue)body);
                                }
                            }
                            return Value.UNDEFINED;
                        case CONTINUE:
                            ScriptUtils.requireArgs(Command.CONTINUE, 0, args);
                            return Value.CONTINUE;
                        case DEFINE_FUNCTION: {
                            // Binds the new function under its name, or under "" when it has none.
                            // FN below builds the same function without binding it.
                            ScriptUtils.requireMinArgs(Command.DEFINE_FUNCTION, 2, args);
                            final FunctionValue function = CommandHandler.defineFunction(scope, args);
                            final String functionName = function.name;
                            if (functionName == null) {
                                scope.assign("", function);
                                return function;
                            }
                            scope.assign(functionName, function);
                            return function;
                        }
                        case FN:
                            return CommandHandler.defineFunction(scope, args);
                        case IF: {
                            // The then branch and the optional else are evaluated to their array
                            // form before the condition is tested, but only the chosen one is
                            // executed. A control value such as break or return is passed up, and
                            // any other result becomes UNDEFINED.
                            ScriptUtils.requireMinArgs(Command.IF, 2, args);
                            final Evaluator evaluator = scope.evaluator;
                            final Value condition = evaluator.evaluate(scope, args.get(0));
                            final Value thenBranch = evaluator.evaluate(scope, args.get(1));
                            if (args.size() > 2) {
                                result = evaluator.evaluate(scope, args.get(2));
                            }
                            if (condition.asBoolean()) {
                                result = scope.execute((ArrayValue)thenBranch);
                            }
                            else if (result != null) {
                                result = scope.execute((ArrayValue)result);
                            }
                            else {
                                result = Value.UNDEFINED;
                            }
                            if (result instanceof ControlValue) {
                                return result;
                            }
                            return Value.UNDEFINED;
                        }
                        case QUOTE:
                            // Returns the argument expressions unevaluated, wrapped in an array.
                            return new ArrayValue(args);
                        case RETURN: {
                            if (args.isEmpty()) {
                                return Value.RETURN;
                            }
                            ScriptUtils.requireArgs(Command.RETURN, 1, args);
                            return new ControlValue("return", scope.evaluator.evaluate(scope, args.get(0)));
                        }
                        case SWITCH: {
                            // Compares the subject with each case in order. After the first match,
                            // later bodies run without testing their cases, until a body yields
                            // break. Other control values are returned at once. If no break
                            // occurs, a trailing extra body, present when bodies has one more
                            // entry than cases, runs as the default whether or not a case matched.
                            ScriptUtils.requireArgs(Command.SWITCH, 3, args);
                            final Evaluator evaluator = scope.evaluator;
                            final Value subject = evaluator.evaluate(scope, args.get(0));
                            final Value caseList = evaluator.evaluate(scope, args.get(1));
                            final Value bodyList = evaluator.evaluate(scope, args.get(2));
                            if (caseList instanceof ArrayValue) {
                                if (bodyList instanceof ArrayValue) {
                                    final ArrayValue cases = (ArrayValue)caseList;
                                    final ArrayValue bodies = (ArrayValue)bodyList;
                                    boolean matched = false;
                                    while (true) {
                                        if (index < cases.length()) {
                                            if (matched || subject.equals(evaluator.evaluate(scope, cases.get(index)))) {
                                                result = evaluator.evaluate(scope, bodies.get(index));
                                                if (result instanceof ControlValue) {
                                                    if (!((ControlValue)result).type.equals("break")) {
                                                        return result;
                                                    }
                                                    break;
                                                }
                                                matched = true;
                                            }
                                            index++;
                                            continue;
                                        }
                                        // a trailing body without a case is the default branch
                                        if (cases.length() + 1 == bodies.length()) {
                                            result = evaluator.evaluate(scope, bodies.get(cases.length()));
                                            if (result instanceof ControlValue) {
                                                final String type = ((ControlValue)result).type;
                                                if (type.equals("return") || type.equals("continue")) {
                                                    return result;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    return Value.UNDEFINED;
                                }
                                ErrorLog.raise("Malformed SWITCH statement, case statements are not a list");
                                return result;
                            }
                            ErrorLog.raise("Malformed SWITCH statement, cases are not a list");
                            return result;
                        }
                        case TERNARY: {
                            // Only the branch chosen by the condition is evaluated.
                            ScriptUtils.requireArgs(Command.TERNARY, 3, args);
                            final Evaluator evaluator = scope.evaluator;
                            if (evaluator.evaluate(scope, args.get(0)).asBoolean()) {
                                return evaluator.evaluate(scope, args.get(1));
                            }
                            return evaluator.evaluate(scope, args.get(2));
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                case 3:
                    switch (ScriptUtils.commandOf(name)) {
                        case AND: {
                            // Short-circuits and returns the operand itself, not a boolean. AND
                            // with a falsy left returns that left value without evaluating the
                            // right.
                            ScriptUtils.requireArgs(Command.AND, 2, args);
                            final Value left = scope.evaluator.evaluate(scope, args.get(0));
                            if (!left.asBoolean()) {
                                return left;
                            }
                            return scope.evaluator.evaluate(scope, args.get(1));
                        }
                        case NOT: {
                            ScriptUtils.requireArgs(Command.NOT, 1, args);
                            final Boolean negated = !scope.evaluator.evaluate(scope, args.get(0)).asBoolean();
                            return new BooleanValue(negated);
                        }
                        case OR: {
                            ScriptUtils.requireArgs(Command.OR, 2, args);
                            final Value left = scope.evaluator.evaluate(scope, args.get(0));
                            if (left.asBoolean()) {
                                return left;
                            }
                            return scope.evaluator.evaluate(scope, args.get(1));
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                case 4:
                    switch (ScriptUtils.commandOf(name)) {
                        case FOR_IN:
                            // The variable name must be a literal StringValue and is not
                            // evaluated. Each key is declared in the current scope, so every
                            // iteration shares one binding. Break ends the loop with UNDEFINED,
                            // return is passed up, and a null key iterator means no iterations.
                            ScriptUtils.requireArgs(Command.FOR_IN, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                final Iterator iterator = iterable.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        scope.declare(varName, (Value)iterator.next());
                                        final Value outcome = scope.execute((ArrayValue)body);
                                        if (outcome instanceof ControlValue) {
                                            final ControlValue control = (ControlValue)outcome;
                                            if ("break".equals(control.type)) {
                                                return Value.UNDEFINED;
                                            }
                                            if ("return".equals(control.type)) {
                                                return control;
                                            }
                                        }
                                    }
                                }
                                return Value.UNDEFINED;
                            }
                            ErrorLog.raise("Variable name in FOR_IN must be a string");
                            return result;
                        case FOR_IN_CONST:
                            ScriptUtils.requireArgs(Command.FOR_IN_CONST, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                return CommandHandler.iterateKeys(new ConstBinder(scope, varName), iterable.keys(), body);
                            }
                            ErrorLog.raise("Variable name in FOR_IN_CONST must be a string");
                            return result;
                        case FOR_IN_LET:
                            ScriptUtils.requireArgs(Command.FOR_IN_LET, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                final Iterator iterator = iterable.keys();
                                if (iterator != null) {
                                    while (iterator.hasNext()) {
                                        final Value key = (Value)iterator.next();
                                        // Each key gets a fresh child scope, so values captured by
                                        // the body in one iteration are not overwritten by the
                                        // next.
                                        final Scope child = scope.createChild();
                                        child.declare(varName, key);
                                        final Value outcome = child.execute((ArrayValue)body);
                                        if (outcome instanceof ControlValue) {
                                            final ControlValue control = (ControlValue)outcome;
                                            if ("break".equals(control.type)) {
                                                return Value.UNDEFINED;
                                            }
                                            if ("return".equals(control.type)) {
                                                return control;
                                            }
                                        }
                                    }
                                }
                                return Value.UNDEFINED;
                            }
                            ErrorLog.raise("Variable name in FOR_IN_LET must be a string");
                            return result;
                        case FOR_LET: {
                            // Takes four arguments: a list of variable names, a condition, an
                            // update and a body. Condition and update stay unevaluated so they are
                            // evaluated again on every pass. The condition and body run in the
                            // outer scope. The update runs in a new child scope that starts with
                            // the values copied from the previous child.
                            ScriptUtils.requireArgs(Command.FOR_LET, 4, args);
                            final Evaluator evaluator = scope.evaluator;
                            final Value initializers = evaluator.evaluate(scope, args.get(0));
                            if (initializers instanceof ArrayValue) {
                                final ArrayValue variables = (ArrayValue)initializers;
                                final Value condition = args.get(1);
                                final Value update = args.get(2);
                                final Value body = evaluator.evaluate(scope, args.get(3));
                                Scope loopScope = scope.createChild();
                                for (int i = 0; i < variables.length(); i++) {
                                    final String varName = variables.get(i).asString();
                                    loopScope.assign(varName, scope.lookup(varName));
                                }
                                while (evaluator.evaluate(scope, condition).asBoolean()) {
                                    final Value outcome = scope.execute((ArrayValue)body);
                                    if (outcome instanceof ControlValue) {
                                        final ControlValue control = (ControlValue)outcome;
                                        result = control;
                                        if ("break".equals(control.type)) {
                                            break;
                                        }
                                        if ("return".equals(control.type)) {
                                            return result;
                                        }
                                    }
                                    final Scope nextScope = scope.createChild();
                                    for (int i = 0; i < variables.length(); i++) {
                                        final String varName = variables.get(i).asString();
                                        nextScope.assign(varName, loopScope.lookup(varName));
                                    }
                                    nextScope.eval(update);
                                    loopScope = nextScope;
                                }
                                return Value.UNDEFINED;
                            }
                            ErrorLog.raise("Initializer variables in FOR_LET must be an ArrayList");
                            return result;
                        }
                        case FOR_OF:
                            ScriptUtils.requireArgs(Command.FOR_OF, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                return CommandHandler.iterateOf(new VarBinder(scope, varName, 20, false), iterable, body);
                            }
                            ErrorLog.raise("Variable name in FOR_OF must be a string");
                            return result;
                        case FOR_OF_CONST:
                            ScriptUtils.requireArgs(Command.FOR_OF_CONST, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                return CommandHandler.iterateOf(new ConstBinder(scope, varName), iterable, body);
                            }
                            ErrorLog.raise("Variable name in FOR_OF_CONST must be a string");
                            return result;
                        case FOR_OF_LET:
                            ScriptUtils.requireArgs(Command.FOR_OF_LET, 3, args);
                            if (args.get(0) instanceof StringValue) {
                                final String varName = args.get(0).asString();
                                final Value iterable = scope.evaluator.evaluate(scope, args.get(1));
                                final Value body = scope.evaluator.evaluate(scope, args.get(2));
                                // Uses this class as the binder, with the scope in first and the
                                // name in second, which is the layout withArgument reads.
                                return CommandHandler.iterateOf(new TaggedHolder(scope, varName, 12, false), iterable, body);
                            }
                            ErrorLog.raise("Variable name in FOR_OF_LET must be a string");
                            return result;
                        case WHILE: {
                            // Takes four arguments: condition, update, first condition and body.
                            // When the first condition holds, the body runs once without the
                            // update. After that, the loop tests the condition, runs the body and
                            // then the update. For example, a true first condition and a false
                            // condition run the body exactly once.
                            ScriptUtils.requireArgs(Command.WHILE, 4, args);
                            final Value condition = args.get(0);
                            final Value update = args.get(1);
                            final Value firstCondition = args.get(2);
                            final Value bodyExpression = args.get(3);
                            final Evaluator evaluator = scope.evaluator;
                            final Value body = evaluator.evaluate(scope, bodyExpression);
                            if (evaluator.evaluate(scope, firstCondition).asBoolean()) {
                                final Value outcome = scope.execute((ArrayValue)body);
                                if (outcome instanceof ControlValue) {
                                    final ControlValue control = (ControlValue)outcome;
                                    result = control;
                                    if ("break".equals(control.type)) {
                                        return Value.UNDEFINED;
                                    }
                                    if ("return".equals(control.type)) {
                                        return result;
                                    }
                                }
                            }
                            while (evaluator.evaluate(scope, condition).asBoolean()) {
                                final Value outcome = scope.execute((ArrayValue)body);
                                if (outcome instanceof ControlValue) {
                                    final ControlValue control = (ControlValue)outcome;
                                    result = control;
                                    if ("break".equals(control.type)) {
                                        break;
                                    }
                                    if ("return".equals(control.type)) {
                                        return result;
                                    }
                                }
                                scope.eval(update);
                            }
                            return Value.UNDEFINED;
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                case 5:
                    switch (ScriptUtils.commandOf(name)) {
                        case ADD: {
                            ScriptUtils.requireArgs(Command.ADD, 2, args);
                            final Value left = scope.evaluator.evaluate(scope, args.get(0));
                            final Value right = scope.evaluator.evaluate(scope, args.get(1));
                            // Concatenates as strings when either operand is a StringValue or
                            // PropertyHolder, and adds as numbers otherwise. For example, "a" and
                            // 1 give "a1", while 1 and 2 give 3.
                            if (!(left instanceof PropertyHolder) && !(left instanceof StringValue) && !(right instanceof PropertyHolder) && !(right instanceof StringValue)) {
                                final double leftNumber = left.asNumber();
                                return new NumberValue(right.asNumber() + leftNumber);
                            }
                            return new StringValue(left.asString() + right.asString());
                        }
                        case DIVIDE: {
                            ScriptUtils.requireArgs(Command.DIVIDE, 2, args);
                            final double left = scope.evaluator.evaluate(scope, args.get(0)).asNumber();
                            // Uses double arithmetic, so division by zero gives Infinity or NaN
                            // and MODULUS by zero gives NaN, with no exception.
                            return new NumberValue(left / scope.evaluator.evaluate(scope, args.get(1)).asNumber());
                        }
                        case MODULUS: {
                            ScriptUtils.requireArgs(Command.MODULUS, 2, args);
                            final double left = scope.evaluator.evaluate(scope, args.get(0)).asNumber();
                            return new NumberValue(left % scope.evaluator.evaluate(scope, args.get(1)).asNumber());
                        }
                        case MULTIPLY: {
                            ScriptUtils.requireArgs(Command.MULTIPLY, 2, args);
                            final double left = scope.evaluator.evaluate(scope, args.get(0)).asNumber();
                            return new NumberValue(left * scope.evaluator.evaluate(scope, args.get(1)).asNumber());
                        }
                        case NEGATE: {
                            ScriptUtils.requireArgs(Command.NEGATE, 1, args);
                            return new NumberValue(scope.evaluator.evaluate(scope, args.get(0)).asNumber() * -1.0);
                        }
                        case POST_DECREMENT:
                        case POST_INCREMENT: {
                            // Evaluates the first argument to keep the old value, then evaluates
                            // the second argument, and returns the old value.
                            ScriptUtils.requireArgsNamed(name, 2, args);
                            final Value previous = scope.evaluator.evaluate(scope, args.get(0));
                            scope.eval(args.get(1));
                            return previous;
                        }
                        case PRE_DECREMENT:
                        case PRE_INCREMENT: {
                            ScriptUtils.requireArgsNamed(name, 1, args);
                            return scope.evaluator.evaluate(scope, args.get(0));
                        }
                        case SUBTRACT: {
                            ScriptUtils.requireArgs(Command.SUBTRACT, 2, args);
                            final Value left = scope.evaluator.evaluate(scope, args.get(0));
                            // Subtraction is done as left plus right times -1.
                            final double negatedRight = scope.evaluator.evaluate(scope, args.get(1)).asNumber() * -1.0;
                            return new NumberValue(left.asNumber() + negatedRight);
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
                case 6:
                    // Looks up the name in scope and calls it if it is callable, passing the
                    // argument expressions as they are. A missing name or one bound to a
                    // non-callable raises an error.
                    if (name != null && !name.isEmpty() && scope.has(name)) {
                        final Value function = scope.lookup(name);
                        if (function instanceof CallableValue) {
                            return ((CallableValue)function).call(scope, args);
                        }
                        ErrorLog.raise(Strings.join("Function ", name, " is not defined"));
                        return result;
                    }
                    ErrorLog.raise(Strings.concat("Command not found: ", name));
                    return result;
                default:
                    switch (ScriptUtils.commandOf(name)) {
                        case ASSIGN: {
                            // The target must evaluate to a name string that already exists in
                            // scope. ASSIGN never declares a variable, and it returns the value it
                            // assigned.
                            ScriptUtils.requireArgs(Command.ASSIGN, 2, args);
                            final Value target = scope.evaluator.evaluate(scope, args.get(0));
                            if (target instanceof StringValue) {
                                final String varName = ((StringValue)target).value;
                                if (scope.has(varName)) {
                                    result = scope.evaluator.evaluate(scope, args.get(1));
                                    scope.assign(varName, result);
                                    return result;
                                }
                                ErrorLog.raise(Strings.concat("Attempting to assign undefined value ", varName));
                                return result;
                            }
                            ErrorLog.raise(Strings.concat("Expected string for assign var. got ", target.getClass().getCanonicalName()));
                            return result;
                        }
                        case CONST:
                            ScriptUtils.requireMinArgs(Command.CONST, 2, args);
                            // Arguments come in name and value pairs, so 4 arguments declare two
                            // constants. Each name is also marked in scope.constants.
                            if (args.size() % 2 == 0) {
                                for (; index < args.size() - 1; index += 2) {
                                    final Value constName = scope.evaluator.evaluate(scope, args.get(index));
                                    if (!(constName instanceof StringValue)) {
                                        ErrorLog.raise(Strings.concat("Expected string for const name. got ", constName.getClass().getCanonicalName()));
                                        return result;
                                    }
                                    final String varName = ((StringValue)constName).value;
                                    scope.declare(varName, scope.evaluator.evaluate(scope, args.get(index + 1)));
                                    scope.constants.put(varName, Boolean.TRUE);
                                }
                                return Value.UNDEFINED;
                            }
                            ErrorLog.raise(Texts.withNumber("CONST requires an even number of arguments, found ", args.size()));
                            return result;
                        case CREATE_ARRAY: {
                            // Elements are evaluated in order and stored at successive indices. A
                            // control value among them aborts with an error.
                            if (args.isEmpty()) {
                                return new ArrayValue();
                            }
                            final ArrayValue array = new ArrayValue();
                            final int size = args.size();
                            int position = 0;
                            while (position < size) {
                                final Value element = args.get(position);
                                position++;
                                final Value item = scope.evaluator.evaluate(scope, element);
                                if (item instanceof ControlValue) {
                                    ErrorLog.raiseState("Failed to evaluate array element");
                                    return result;
                                }
                                array.set(index, item);
                                index++;
                            }
                            return array;
                        }
                        case CREATE_OBJECT:
                            if (args.isEmpty()) {
                                return new ObjectValue();
                            }
                            // Keys and values come in pairs. Each key is turned into a string, and
                            // a control value in either part aborts.
                            if (args.size() % 2 == 0) {
                                final ObjectValue object = new ObjectValue();
                                for (; index < args.size() - 1; index += 2) {
                                    final Value key = scope.evaluator.evaluate(scope, args.get(index));
                                    final Value entry = scope.evaluator.evaluate(scope, args.get(index + 1));
                                    if (key instanceof ControlValue || entry instanceof ControlValue) {
                                        ErrorLog.raiseState("Failed to evaluate map entry");
                                        return result;
                                    }
                                    object.put(key.asString(), entry);
                                }
                                return object;
                            }
                            ErrorLog.raise(Texts.withNumber("CREATE_OBJECT requires an even number of arguments, found ", args.size()));
                            return result;
                        case EXPRESSION_LIST: {
                            // Evaluates every expression and returns the last one, like a comma
                            // operator. A control value anywhere is an error.
                            ScriptUtils.requireMinArgs(Command.EXPRESSION_LIST, 1, args);
                            Value last = Value.UNDEFINED;
                            for (; index < args.size(); index++) {
                                last = scope.evaluator.evaluate(scope, args.get(index));
                                if (last instanceof ControlValue) {
                                    ErrorLog.raiseState("ControlValue cannot be in an expression list");
                                    return result;
                                }
                            }
                            return last;
                        }
                        case GET: {
                            ScriptUtils.requireArgs(Command.GET, 1, args);
                            final Value target = scope.evaluator.evaluate(scope, args.get(0));
                            if (target instanceof StringValue) {
                                return scope.lookup(((StringValue)target).value);
                            }
                            ErrorLog.raise(Strings.concat("Expected string for get var. got ", target.getClass().getCanonicalName()));
                            return result;
                        }
                        case GET_INDEX:
                        case GET_PROPERTY: {
                            // Serves both index and property access. Arrays take index keys,
                            // property holders take string keys, and strings support "length" and
                            // character indices, so "abc" at index 1 gives "b". Anything else
                            // yields UNDEFINED.
                            ScriptUtils.requireArgs(Command.GET_PROPERTY, 2, args);
                            final Value target = scope.evaluator.evaluate(scope, args.get(0));
                            final Value key = scope.evaluator.evaluate(scope, args.get(1));
                            if (target instanceof ArrayValue && ScriptUtils.isIndex(key)) {
                                return ((ArrayValue)target).get(key.asNumber().intValue());
                            }
                            if (target instanceof PropertyHolder) {
                                return ((PropertyHolder)target).get(key.asString());
                            }
                            if (target instanceof StringValue) {
                                if ("length".equals(key.asString())) {
                                    return new NumberValue(((StringValue)target).value.length());
                                }
                                if (ScriptUtils.isIndex(key)) {
                                    final double position = key.asNumber();
                                    final String text = ((StringValue)target).value;
                                    if (position < text.length()) {
                                        return new StringValue(String.valueOf(text.charAt(key.asNumber().intValue())));
                                    }
                                }
                            }
                            return Value.UNDEFINED;
                        }
                        case NULL:
                            ScriptUtils.requireArgs(Command.NULL, 0, args);
                            return Value.NULL;
                        case SET_PROPERTY: {
                            ScriptUtils.requireArgs(Command.SET_PROPERTY, 3, args);
                            final Evaluator evaluator = scope.evaluator;
                            final Value target = evaluator.evaluate(scope, args.get(0));
                            final Value key = evaluator.evaluate(scope, args.get(1));
                            final Value newValue = evaluator.evaluate(scope, args.get(2));
                            // Undefined and null targets raise an error. Arrays with numeric keys
                            // set an element and property holders store the value. For other
                            // targets nothing is stored, but the value is still returned.
                            if (target != Value.UNDEFINED && target != Value.NULL) {
                                if (target instanceof ArrayValue && key instanceof NumberValue) {
                                    ((ArrayValue)target).set(((NumberValue)key).value.intValue(), newValue);
                                    return newValue;
                                }
                                if (target instanceof PropertyHolder) {
                                    ((PropertyHolder)target).put(key.asString(), newValue);
                                }
                                return newValue;
                            }
                            Failures.fail("Can't set property ", key.asString(), " of ", target.asString());
                            return result;
                        }
                        case TYPEOF: {
                            ScriptUtils.requireArgs(Command.TYPEOF, 1, args);
                            final Value operand = scope.evaluator.evaluate(scope, args.get(0));
                            String type;
                            // Maps value classes to type names and reports "object" for any other
                            // value. Invocations and control values can't be typed and throw
                            // IllegalArgumentException.
                            if (operand instanceof UndefinedValue) {
                                type = "undefined";
                            }
                            else if (operand instanceof BooleanValue) {
                                type = "boolean";
                            }
                            else if (operand instanceof NumberValue) {
                                type = "number";
                            }
                            else if (operand instanceof StringValue) {
                                type = "string";
                            }
                            else if (operand instanceof FunctionValue) {
                                type = "function";
                            }
                            else {
                                if (operand instanceof Invocation || operand instanceof ControlValue) {
                                    throw new IllegalArgumentException(String.format("Unsupported value type %s in typeof", operand));
                                }
                                type = "object";
                            }
                            return new StringValue(type);
                        }
                        case UNDEFINED:
                            ScriptUtils.requireArgs(Command.UNDEFINED, 0, args);
                            return Value.UNDEFINED;
                        case VAR: {
                            // Each argument is evaluated to a name and declared as UNDEFINED. A
                            // non-string stops with an error, but the names declared before it
                            // remain.
                            ScriptUtils.requireMinArgs(Command.VAR, 1, args);
                            final int size = args.size();
                            while (index < size) {
                                final Value element = args.get(index);
                                index++;
                                final Value varName = scope.evaluator.evaluate(scope, element);
                                if (!(varName instanceof StringValue)) {
                                    ErrorLog.raise(Strings.concat("Expected string for var name. got ", varName.getClass().getCanonicalName()));
                                    return result;
                                }
                                scope.declare(((StringValue)varName).value, Value.UNDEFINED);
                            }
                            return Value.UNDEFINED;
                        }
                        default:
                            handler.unsupported(name);
                            throw null;
                    }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        if (this.kind == 5) {
            final StringBuilder sb = new StringBuilder(128);
            sb.append("LoaderManager{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" in ");
            final LifecycleHost host = (LifecycleHost)this.first;
            if (host == null) {
                sb.append("null");
            }
            else {
                String simpleName = host.getClass().getSimpleName();
                // An anonymous class has an empty simple name, so the text after the last '.' of
                // the full name is used instead. For example, "a.b.Outer$1" becomes "Outer$1".
                if (simpleName.length() <= 0) {
                    simpleName = host.getClass().getName();
                    final int lastIndex = simpleName.lastIndexOf('.');
                    if (lastIndex > 0) {
                        simpleName = simpleName.substring(lastIndex + 1);
                    }
                }
                sb.append(simpleName);
                sb.append('{');
                sb.append(Integer.toHexString(System.identityHashCode(host)));
            }
            sb.append("}}");
            return sb.toString();
        }
        return super.toString();
    }

    @Override
    public void onResult(final Object o) {
        final AdLoadTracker tracker = (AdLoadTracker)this.second;
        final AdResponse response = (AdResponse)o;
        Objects.requireNonNull(tracker);
        AdExecutors.BACKGROUND.execute(new IndexedTask(28, tracker));
        ((ResultForwarder)this.first).onResult(response);
    }

    /**
     * Maps each command's string form to the handler in the map that evaluate reads. A command
     * registered again later replaces the earlier handler.
     */
    public void register(final CommandHandler handler) {
        final ArrayList commands = handler.commands;
        for (int size = commands.size(), i = 0; i < size; ++i) {
            ((HashMap)this.first).put(((Command)commands.get(i)).toString(), handler);
        }
    }

    /**
     * Returns the text that the kind-1 constructor stores in second. The method is synchronized on
     * the holder.
     */
    public synchronized String getText() {
        return (String)this.second;
    }

    /**
     * Adds the request's ad unit id, request id and format name to the ping parameters. Empty
     * values are skipped.
     */
    public void putRequestParams(final AdRequestInfo request) {
        this.putIfNotEmpty("aai", request.adUnitId);
        this.putIfNotEmpty("request_id", request.requestId);
        this.putIfNotEmpty("ad_format", AdRequestInfo.formatName(request.format));
    }

    public void putIfNotEmpty(final String key, final String value) {
        // Both checks are needed because ConcurrentHashMap rejects null keys and values. Empty
        // strings are left out too, so an empty map in executeRequest means nothing was recorded.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            ((ConcurrentHashMap)this.first).put(key, value);
        }
    }

    @Override
    public Object createService() {
        final Context context = ((ServiceHolder)this.first).owner.context;
        final Object config = ((ServiceFactory)this.second).createService();
        return new AdService(context, (ServiceConfig)config);
    }

    @Override
    public void accept(final Object object) {
        switch (this.kind) {
            case 20: {
                final LoadListener listener = (LoadListener)object;
                final LoadEvent event = (LoadEvent)this.first;
                listener.onLoadError(event.source, event.data, (Throwable)this.second);
                return;
            }
            default: {
                final SessionInfo session = ((CompositeCipher)this.first).session;
                ((SessionListener)object).onEvent(0, session, (SessionEvent)this.second);
                return;
            }
        }
    }

    /**
     * Sets only the tag, so both slots start as null.
     */
    public TaggedHolder(int kind, boolean flag) {
        this.kind = kind;
    }

    /**
     * The owner goes into second and the value into first, the reverse of the four-argument
     * constructor.
     */
    public TaggedHolder(Object owner, int kind, Object value) {
        this.kind = kind;
        this.second = owner;
        this.first = value;
    }

    /**
     * The owner goes into first and the value into second. withArgument and the FOR_OF_LET binder
     * depend on this order.
     */
    public TaggedHolder(Object owner, Object value, int kind, boolean flag) {
        this.kind = kind;
        this.first = owner;
        this.second = value;
    }

    /**
     * Kind 1, with the text in second, where getText reads it, and the source in first.
     */
    public TaggedHolder(String text, SettingsSource source, ItemStyle style) {
        this.kind = 1;
        this.second = text;
        this.first = source;
    }

    /**
     * Kind 15, used by onResult and onError. A null tracker fails here, at construction, instead
     * of later on a background thread.
     */
    public TaggedHolder(AdLoadTracker tracker, ResultForwarder forwarder) {
        this.kind = 15;
        this.first = forwarder;
        Objects.requireNonNull(tracker);
        this.second = tracker;
    }

    /**
     * Kind 17 starts with an empty concurrent parameter map in first. putIfNotEmpty fills it and
     * executeRequest reads it.
     */
    public TaggedHolder(PingReporter reporter) {
        this.kind = 17;
        this.second = reporter;
        this.first = new ConcurrentHashMap<>();
    }

    /**
     * Kind 8 gets the record map and long-keyed array used for holder tracking, and kind 10 the
     * byte reader and CSS parser used by parseWebVtt. Any other kind gets two atomic integers.
     */
    public TaggedHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
                this.first = new IndexedMap(0);
                this.second = new LongIndexedArray();
                return;
            case 10:
                this.first = new ByteReader();
                this.second = new CssParser();
                return;
            default:
                this.first = new AtomicInteger();
                this.second = new AtomicInteger();
                return;
        }
    }

    /**
     * Kind 5 keeps the host in first, for toString, and the LoaderViewModel obtained from the
     * store in second, for dump.
     */
    public TaggedHolder(LifecycleHost host, ModelStore store) {
        this.kind = 5;
        this.first = host;
        this.second = new ModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    /**
     * Stores only the value, in second, and leaves first null.
     */
    public TaggedHolder(int kind, Object value) {
        this.kind = kind;
        this.second = value;
    }
}
