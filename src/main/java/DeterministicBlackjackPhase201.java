/*
 * Runs a deterministic six-deck blackjack experiment. It measures how often a losing textbook hand
 * would have ended better if one saved decision had been made differently. Each hand case gets a
 * freshly seeded, shuffled and audited 312-card shoe. playOriginal plays it with the textbook
 * chart and records a Snapshot before every decision. For losing hands only, replayAlternative
 * replays every other legal action from each snapshot. The replay uses the same shoe and the same
 * next-card pointer, and run tallies the comparisons into a Stats object per cohort. main then
 * formats the primary and holdout tallies into text files, plus a SHA-256 fingerprint of the
 * report and replays so a rerun can be checked byte for byte.
 */
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class DeterministicBlackjackPhase201 {
    /**
     * SESSIONS times HANDS_PER_SESSION gives 500,000 independent hand cases per cohort, or
     * 1,000,000 across primary and holdout.
     */
    static final int SESSIONS = 5_000;
    static final int HANDS_PER_SESSION = 100;
    static final long PRIMARY_SEED = 201_001L;
    static final long HOLDOUT_SEED = 201_101L;
    /**
     * Six standard decks of 52. auditShoe rejects any shoe whose length differs from this.
     */
    static final int SHOE_SIZE = 6 * 52;

    enum Action { HIT, STAND, DOUBLE }
    enum Result { PLAYER_WIN, DEALER_WIN, PUSH }

    /**
     * Card values are stored already scored: 2 to 9 at face value, every ten and face card as 10,
     * and an ace as 11.
     */
    static final class Hand {
        final ArrayList<Integer> cards = new ArrayList<>();
        Hand() {}
        Hand(Collection<Integer> copy) { cards.addAll(copy); }
        // Aces count as 11 and are demoted to 1 one at a time while the hand is over 21.
        int total() { int t = 0, aces = 0; for (int c : cards) { t += c; if (c == 11) aces++; } while (t > 21 && aces-- > 0) t -= 10; return t; }
        /**
         * A hand counts as soft when at least one ace still counts 11, so total() is above the sum
         * with every ace as 1: A,6 gives 17 against 7, so it is soft, and A,A gives 12 against 2,
         * so it is soft too, while A,6,9 gives 16 both ways, so it is hard.
         */
        boolean soft() { int t = 0; for (int c : cards) t += c == 11 ? 1 : c; return total() > t; }
        boolean bust() { return total() > 21; }
        /**
         * Only an exact two-card 21 counts, so a 21 reached by hitting is scored as an ordinary
         * total in settle.
         */
        boolean blackjack() { return cards.size() == 2 && total() == 21; }
        String show() { return cards + " (" + total() + (soft() ? ", soft" : "") + ")"; }
    }

    /**
     * Freezes the player's hand before a textbook decision, together with the shoe index of the
     * next undealt card. That lets a replay restart from exactly that point.
     */
    static final class Snapshot {
        final ArrayList<Integer> playerCards;
        final int pointer;
        final Action textbookAction;
        /**
         * True only for the first decision of a hand, the only point at which legal() offers
         * DOUBLE.
         */
        final boolean firstDecision;
        Snapshot(Hand h, int p, Action a, boolean first) { playerCards = new ArrayList<>(h.cards); pointer = p; textbookAction = a; firstDecision = first; }
    }

    /**
     * units is the signed result in betting units, e.g. -2.0 for a lost double and +1.5 for a
     * natural.
     */
    static final class Outcome { Result result; double units; int endPointer; Hand player; Hand dealer; }
    /**
     * dealerInitial holds a copy of the dealer's two dealt cards, so replays are not affected by
     * cards the original dealer drew afterwards.
     */
    static final class Original { Outcome outcome; ArrayList<Snapshot> snapshots = new ArrayList<>(); int[] shoe; Hand dealerInitial; }

    /**
     * Counters for one cohort, filled by run and printed by appendStats. examples accumulates at
     * most ten formatted replays, controlled by examplesShown.
     */
    static final class Stats {
        long hands, losingHands, losingHandsWithDecision, naturalOrNoDecisionLosses, decisionPoints, alternatives;
        long better, equal, worse, altWinsFromLoss, altPushesFromLoss, altStillLoses;
        long robustHands, improvableHands, winConvertibleHands, pushOnlyConvertibleHands;
        long pointerSame, pointerEarlier, pointerLater, nextCardChanged, pointerDifferenceTotal;
        long standTests, hitTests, doubleTests, standBetter, hitBetter, doubleBetter;
        long originalPlayerBustLosses, bustLossesConvertible, originalNonBustLosses, nonBustLossesConvertible;
        StringBuilder examples = new StringBuilder(); int examplesShown;
    }

    /**
     * Spreads seeds by session and hand so every hand case gets its own shuffle. For example, base
     * 201001, session 1, hand 2 gives 201001 + 1000003 + 20014 = 1221018.
     */
    static long handSeed(long base, int session, int hand) { return base + session * 1_000_003L + hand * 10_007L; }

    /**
     * The shoe is rebuilt and shuffled from scratch for each seed, so the same seed always yields
     * the same card order.
     */
    static int[] sixDeckShoe(long seed) {
        int[] shoe = new int[SHOE_SIZE]; int p = 0;
        // Rank 1 becomes an ace worth 11, and ranks 10 to 13 collapse to 10. That gives 24 aces,
        // 24 of each value 2 to 9 and 96 tens.
        for (int deck = 0; deck < 6; deck++) for (int suit = 0; suit < 4; suit++) for (int rank = 1; rank <= 13; rank++) shoe[p++] = rank == 1 ? 11 : Math.min(rank, 10);
        // Fisher-Yates shuffle driven by the seeded generator.
        Random r = new Random(seed);
        // Each position i swaps with a uniformly chosen j in 0..i, which is why nextInt takes i +
        // 1.
        for (int i = shoe.length - 1; i > 0; i--) { int j = r.nextInt(i + 1); int t = shoe[i]; shoe[i] = shoe[j]; shoe[j] = t; }
        return shoe;
    }

    /**
     * Confirms the shoe has exactly the six-deck composition. Any value outside 2 to 11 fails at
     * once.
     */
    static boolean auditShoe(int[] shoe) {
        if (shoe.length != SHOE_SIZE) return false;
        int aces = 0, tens = 0; int[] nums = new int[10];
        for (int c : shoe) if (c == 11) aces++; else if (c == 10) tens++; else if (c >= 2 && c <= 9) nums[c]++; else return false;
        // 24 aces is six decks times four suits, and 96 tens is six decks times four suits times
        // four ten-valued ranks.
        if (aces != 24 || tens != 96) return false;
        for (int v = 2; v <= 9; v++) if (nums[v] != 24) return false;
        return true;
    }

    /**
     * Basic-strategy chart keyed on the player's total and the dealer up-card value, where an ace
     * up-card is 11. It may return DOUBLE after the first decision; callers treat that as a hit.
     */
    static Action textbook(Hand h, int up) {
        int t = h.total();
        if (h.soft()) {
            if (t >= 19) return Action.STAND;
            // Soft 18 doubles against 3 to 6, hits against 9, 10 or an ace, and stands against 2,
            // 7 and 8.
            if (t == 18) return up >= 3 && up <= 6 ? Action.DOUBLE : up >= 9 ? Action.HIT : Action.STAND;
            if (t == 17) return up >= 3 && up <= 6 ? Action.DOUBLE : Action.HIT;
            if (t == 15 || t == 16) return up >= 4 && up <= 6 ? Action.DOUBLE : Action.HIT;
            if (t == 13 || t == 14) return up >= 5 && up <= 6 ? Action.DOUBLE : Action.HIT;
            return Action.HIT;
        }
        if (t >= 17) return Action.STAND;
        // Hard 13 to 16 stands only against a dealer 2 to 6. Hard 16 against a 10, for example,
        // hits.
        if (t >= 13) return up >= 2 && up <= 6 ? Action.STAND : Action.HIT;
        if (t == 12) return up >= 4 && up <= 6 ? Action.STAND : Action.HIT;
        // Hard 11 doubles against every up-card except an ace.
        if (t == 11) return up == 11 ? Action.HIT : Action.DOUBLE;
        if (t == 10) return up <= 9 ? Action.DOUBLE : Action.HIT;
        if (t == 9) return up >= 3 && up <= 6 ? Action.DOUBLE : Action.HIT;
        return Action.HIT;
    }

    /**
     * DOUBLE is offered only on the first decision, so later decision points have one alternative
     * and the first has two.
     */
    static List<Action> legal(boolean first) { return first ? List.of(Action.HIT, Action.STAND, Action.DOUBLE) : List.of(Action.HIT, Action.STAND); }

    /**
     * Naturals are checked before busts and totals, and a natural pays a fixed 1.5 whatever st is.
     * Otherwise a player bust loses the stake even if the dealer would also bust. A dealer bust or
     * higher player total wins st, and equal totals push.
     */
    static Outcome settle(Hand p, Hand d, double st, int ptr) {
        Outcome out = new Outcome(); out.player = p; out.dealer = d; out.endPointer = ptr;
        // A player natural against a dealer ten-card is decided here, before any total comparison.
        if (p.blackjack() && !d.blackjack()) { out.result = Result.PLAYER_WIN; out.units = 1.5; }
        else if (d.blackjack() && !p.blackjack()) { out.result = Result.DEALER_WIN; out.units = -1.0; }
        else if (p.blackjack() && d.blackjack()) { out.result = Result.PUSH; out.units = 0; }
        else if (p.bust()) { out.result = Result.DEALER_WIN; out.units = -st; }
        else if (d.bust() || p.total() > d.total()) { out.result = Result.PLAYER_WIN; out.units = st; }
        else if (p.total() < d.total()) { out.result = Result.DEALER_WIN; out.units = -st; }
        else { out.result = Result.PUSH; out.units = 0; }
        return out;
    }

    /**
     * Deals player, dealer, player, dealer from index 0, so the pointer is 4 when the first
     * decision is made.
     */
    static Original playOriginal(int[] shoe) {
        int p=0; Hand player=new Hand(), dealer=new Hand(); player.cards.add(shoe[p++]); dealer.cards.add(shoe[p++]); player.cards.add(shoe[p++]); dealer.cards.add(shoe[p++]);
        Original o=new Original(); o.shoe=shoe; o.dealerInitial=new Hand(dealer.cards); double st=1; boolean first=true;
        // A natural on either side skips all decisions and dealer drawing. Such hands have no
        // snapshots, so their losses are counted as no-decision losses in run.
        if (!player.blackjack() && !dealer.blackjack()) {
            while (!player.bust()) {
                // The snapshot is taken before the action is applied, so its pointer names the
                // card the chosen action would draw next.
                Action a=textbook(player,dealer.cards.get(0)); o.snapshots.add(new Snapshot(player,p,a,first));
                // A first-decision DOUBLE sets the stake to 2, draws exactly one card and ends the
                // turn. A DOUBLE suggested later falls through to the ordinary hit below.
                if (a == Action.STAND) break; if (a == Action.DOUBLE && first) { st=2; player.cards.add(shoe[p++]); break; }
                player.cards.add(shoe[p++]); first=false;
            }
            // The dealer draws only if the player has not busted, hitting below 17 and standing on
            // any 17, soft included. A busted player leaves the dealer's two cards untouched.
            if (!player.bust()) while (dealer.total() < 17) dealer.cards.add(shoe[p++]);
        }
        o.outcome=settle(player,dealer,st,p); return o;
    }

    // Replays a saved decision point with a different first action, then continues with textbook play.
    static Outcome replayAlternative(Original o, Snapshot s, Action first) {
        // Fresh Hand copies keep the replay from altering the original hand, while the shared shoe
        // array is only read.
        Hand p=new Hand(s.playerCards), d=new Hand(o.dealerInitial.cards); int ptr=s.pointer; double st=1;
        // A doubled alternative takes exactly one card at stake 2, matching the original's double
        // rule.
        if (first == Action.DOUBLE) { st=2; p.cards.add(o.shoe[ptr++]); }
        else if (first == Action.HIT) {
            // After the forced first card, textbook play continues. Any non-STAND recommendation,
            // including DOUBLE, draws another card until the player stands or busts.
            p.cards.add(o.shoe[ptr++]);
            while (!p.bust() && textbook(p,d.cards.get(0)) != Action.STAND) p.cards.add(o.shoe[ptr++]);
        }
        // A STAND alternative skips straight here, so the dealer starts drawing from the saved
        // pointer.
        if (!p.bust()) while (d.total() < 17) d.cards.add(o.shoe[ptr++]);
        return settle(p,d,st,ptr);
    }

    /**
     * Orders the alternative's units against the original's. A positive result means the
     * alternative paid more.
     */
    static int compare(double a,double b) { return Double.compare(a,b); }
    /**
     * A zero denominator prints 0.00% instead of dividing, and Locale.ROOT keeps the decimal point
     * fixed so output and hash are stable.
     */
    static String pct(long x,long n) { return String.format(Locale.ROOT, "%.2f%%", n == 0 ? 0.0 : 100.0 * x / n); }
    static String units(double x) { return String.format(Locale.ROOT,"%+.1f units",x); }

    /**
     * Plays every hand case of one cohort. Only hands the textbook lost are branched; wins and
     * pushes are counted in hands and then skipped.
     */
    static void run(long base, Stats s, String cohort) {
        for (int session=0; session<SESSIONS; session++) for (int hand=0; hand<HANDS_PER_SESSION; hand++) {
            // The audit runs on every generated shoe, and a failure aborts the whole run with an
            // exception.
            s.hands++; int[] shoe=sixDeckShoe(handSeed(base,session,hand)); if (!auditShoe(shoe)) throw new IllegalStateException("Six-deck inventory audit failed");
            Original o=playOriginal(shoe); if (o.outcome.result != Result.DEALER_WIN) continue; s.losingHands++;
            boolean bust=o.outcome.player.bust(); if (bust) s.originalPlayerBustLosses++; else s.originalNonBustLosses++;
            if (o.snapshots.isEmpty()) { s.naturalOrNoDecisionLosses++; continue; } s.losingHandsWithDecision++;
            // Per-hand flags summed over all snapshots and alternatives, used once the hand's
            // branches are done to classify it as robust or improvable.
            boolean branchBetter=false, win=false, push=false;
            for (Snapshot snap:o.snapshots) {
                s.decisionPoints++;
                for (Action a:legal(snap.firstDecision)) {
                    // Skips the action the textbook actually took here, where a DOUBLE after the
                    // first decision was played as a hit. Every other legal action becomes one
                    // alternative branch.
                    if (a == snap.textbookAction || (a == Action.HIT && snap.textbookAction == Action.DOUBLE && !snap.firstDecision)) continue; s.alternatives++;
                    if (a == Action.STAND) s.standTests++; else if (a == Action.HIT) s.hitTests++; else s.doubleTests++;
                    Outcome alt=replayAlternative(o,snap,a);
                    // Because the original lost, units is -1 or -2. A loss at -1 against an
                    // original lost double at -2 therefore counts as better without being a win or
                    // push.
                    int c=compare(alt.units,o.outcome.units);
                    if (c > 0) { s.better++; branchBetter=true; if (a == Action.STAND) s.standBetter++; else if (a == Action.HIT) s.hitBetter++; else s.doubleBetter++; }
                    else if (c == 0) s.equal++; else s.worse++;
                    if (alt.result == Result.PLAYER_WIN) { s.altWinsFromLoss++; win=true; }
                    else if (alt.result == Result.PUSH) { s.altPushesFromLoss++; push=true; }
                    else s.altStillLoses++;
                    // Positive d means the alternative consumed more cards; pointerDifferenceTotal
                    // sums the absolute gap for the mean printed later.
                    int d=alt.endPointer-o.outcome.endPointer; s.pointerDifferenceTotal+=Math.abs(d);
                    if (d == 0) s.pointerSame++; else if (d < 0) s.pointerEarlier++; else s.pointerLater++;
                    // Compares the next card each branch would leave on top of the shoe.
                    int eo=Math.min(o.outcome.endPointer,SHOE_SIZE-1), ea=Math.min(alt.endPointer,SHOE_SIZE-1);
                    // The clamped indices stay inside the array. A change counts if the positions
                    // differ or if the cards at them differ, which with repeated values can still
                    // coincide.
                    if (eo != ea || o.shoe[eo] != o.shoe[ea]) s.nextCardChanged++;
                    // Only the first ten better branches per Stats are recorded, in session and
                    // hand order, which keeps the replay file small and deterministic.
                    if (c > 0 && s.examplesShown < 10) {
                        s.examplesShown++;
                        // Session and hand are printed one-based.
                        s.examples.append("EXAMPLE ").append(s.examplesShown).append(" — ").append(cohort).append(" session ").append(session+1).append(", hand ").append(hand+1).append('\n');
                        s.examples.append("Dealer initial cards: ").append(o.dealerInitial.show()).append(" (up-card ").append(o.dealerInitial.cards.get(0)).append(")\n");
                        s.examples.append("Saved player state: ").append(new Hand(snap.playerCards).show()).append('\n');
                        s.examples.append("Textbook action: ").append(snap.textbookAction).append("; original final: ").append(o.outcome.player.show())
                          .append(" vs dealer ").append(o.outcome.dealer.show()).append("; ").append(o.outcome.result).append(" ").append(units(o.outcome.units)).append('\n');
                        s.examples.append("Alternative action: ").append(a).append("; replay final: ").append(alt.player.show())
                          .append(" vs dealer ").append(alt.dealer.show()).append("; ").append(alt.result).append(" ").append(units(alt.units)).append('\n');
                        s.examples.append("Cards consumed textbook/alternative: ").append(o.outcome.endPointer).append(" / ").append(alt.endPointer).append("\n\n");
                    }
                }
            }
            // A hand is improvable if any branch was better. Win takes precedence over push, so
            // pushOnlyConvertibleHands counts hands whose best conversion was a push.
            // Better-but-still-losing hands, such as a lost double turned into a single loss, land
            // in neither.
            if (branchBetter) { s.improvableHands++; if (win) s.winConvertibleHands++; else if (push) s.pushOnlyConvertibleHands++; if (bust) s.bustLossesConvertible++; else s.nonBustLossesConvertible++; }
            else s.robustHands++;
        }
    }

    /**
     * Prints one cohort's counters. Improvement shares use losingHandsWithDecision as the base,
     * not all losses.
     */
    static void appendStats(StringBuilder b,String label,Stats s) {
        b.append(label).append('\n');
        b.append("Hands replayed: ").append(s.hands).append('\n');
        b.append("Original textbook losing hands: ").append(s.losingHands).append(" (").append(pct(s.losingHands,s.hands)).append(")\n");
        b.append("Losing hands with at least one player decision: ").append(s.losingHandsWithDecision).append('\n');
        b.append("Dealer-blackjack or otherwise no-decision losses: ").append(s.naturalOrNoDecisionLosses).append('\n');
        b.append("Saved decision points in losing hands: ").append(s.decisionPoints).append('\n');
        b.append("Legal non-textbook alternative branches tested: ").append(s.alternatives).append('\n');
        b.append("Alternative branches better/equal/worse than textbook original: ").append(s.better).append(" / ").append(s.equal).append(" / ").append(s.worse).append('\n');
        b.append("Better alternatives as share of alternatives: ").append(pct(s.better,s.alternatives)).append('\n');
        b.append("Alternative outcomes from original losses — win/push/loss: ").append(s.altWinsFromLoss).append(" / ").append(s.altPushesFromLoss).append(" / ").append(s.altStillLoses).append('\n');
        b.append("Decision-robust textbook losing hands: ").append(s.robustHands).append(" (").append(pct(s.robustHands,s.losingHandsWithDecision)).append(")\n");
        b.append("Improvable textbook losing hands: ").append(s.improvableHands).append(" (").append(pct(s.improvableHands,s.losingHandsWithDecision)).append(")\n");
        b.append("Converted to at least one win: ").append(s.winConvertibleHands).append("; push-only improvement: ").append(s.pushOnlyConvertibleHands).append('\n');
        // Bust and non-bust losses each use their own base, taken from the original outcome before
        // branching.
        b.append("Player-bust losses improvable: ").append(s.bustLossesConvertible).append('/').append(s.originalPlayerBustLosses).append(" = ").append(pct(s.bustLossesConvertible,s.originalPlayerBustLosses)).append('\n');
        b.append("Non-bust losses improvable: ").append(s.nonBustLossesConvertible).append('/').append(s.originalNonBustLosses).append(" = ").append(pct(s.nonBustLossesConvertible,s.originalNonBustLosses)).append('\n');
        b.append("Alternative tests by action — stand/hit/double: ").append(s.standTests).append(" / ").append(s.hitTests).append(" / ").append(s.doubleTests).append('\n');
        b.append("Better branches by action — stand/hit/double: ").append(s.standBetter).append(" / ").append(s.hitBetter).append(" / ").append(s.doubleBetter).append('\n');
        b.append("Sequence pointer same/earlier/later: ").append(s.pointerSame).append(" / ").append(s.pointerEarlier).append(" / ").append(s.pointerLater).append('\n');
        b.append("Alternative branches changing subsequent shoe position: ").append(s.nextCardChanged).append(" (").append(pct(s.nextCardChanged,s.alternatives)).append(")\n");
        // Mean of the absolute pointer gaps per alternative, zero when nothing was tested. %n
        // emits the platform line separator, unlike the literal \n used elsewhere.
        b.append("Mean absolute shoe-position divergence: ").append(String.format(Locale.ROOT,"%.3f cards%n", s.alternatives == 0 ? 0.0 : s.pointerDifferenceTotal / (double)s.alternatives));
    }

    /**
     * Combines fixed descriptive text with both cohorts' statistics. The exact string is later
     * hashed, so any wording change alters the fingerprint.
     */
    static String report(Stats p,Stats h) {
        StringBuilder b=new StringBuilder();
        b.append("PHASE 2.01 RESULTS — SIX-DECK FINITE-SHOE COUNTERFACTUAL VALIDATION\n\n");
        b.append("RESEARCH QUESTION\n-----------------\nDoes the Phase 1.23 retrospective textbook-versus-alternative result remain broadly similar when the non-depleting rank generator is replaced by an exact deterministic six-deck shoe?\n\n");
        b.append("DESIGN\n------\n5,000 primary sessions and 5,000 independent holdout sessions; 100 independent hand cases per session; 1,000,000 original textbook hands in total. Each hand case receives a freshly reset deterministic six-deck shoe containing exactly 312 cards. The textbook hand is played first. Only losing textbook hands are retrospectively branched, and every legal alternative begins from the identical player cards, dealer cards, finite-shoe composition and next-card pointer. No branch receives card-counting or remaining-shoe information.\n\n");
        b.append("FINITE-SHOE AUDIT\n-----------------\nEach shoe contains 24 Aces, 24 each of ranks 2 through 9, and 96 ten-valued cards (10/J/Q/K), totalling 312 cards. Every generated shoe is audited before use.\n\n");
        // The primary cohort is printed before the holdout, separated by a blank line.
        appendStats(b,"PRIMARY SIX-DECK COHORT",p); b.append('\n'); appendStats(b,"HOLDOUT SIX-DECK COHORT",h);
        b.append("\nCOMPARISON TARGET FROM PHASE 1.23\n---------------------------------\nThe archived non-depleting rank-generator experiment reported improvable losing hands of 41.68% in the primary cohort and 41.76% in holdout, with 55.12% and 55.00% of alternative branches respectively changing the future sequence position. Phase 2.01 is a validation comparison against those archived values; it does not overwrite them.\n\n");
        b.append("INTERPRETATION SAFEGUARDS\n-------------------------\n1. A better alternative in one fixed shoe is still a retrospective outcome counterfactual, not proof that the alternative is the superior policy.\n2. The textbook controller sees only the player hand and dealer up-card. It receives no shoe composition, count or future-card information.\n3. Phase 2.01 resets the shoe between independent hand cases. This deliberately isolates within-hand finite-inventory effects.\n4. A later continuous-session experiment would answer a different question because different decisions would move the two profiles to different positions in the same finite shoe.\n5. Any decision to continue beyond Phase 2.01 should be based on whether the finite-shoe results materially change or strengthen the archived conclusion.\n");
        return b.toString();
    }

    /**
     * Returns lowercase two-digit hex for each byte of the SHA-256 digest of the UTF-8 text,
     * giving 64 characters.
     */
    static String hash(String s) throws Exception { byte[] d=MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)); StringBuilder x=new StringBuilder(); for (byte c:d) x.append(String.format("%02x",c)); return x.toString(); }
    /**
     * Writes the text as UTF-8 to a path relative to the working directory, replacing any existing
     * file of that name.
     */
    static void write(String file,String s) throws Exception { Files.writeString(Path.of(file),s,StandardCharsets.UTF_8); }

    public static void main(String[] args) throws Exception {
        // A quick audit of a seed-1 shoe before the long runs, failing fast if shoe construction
        // is broken.
        int[] probe=sixDeckShoe(1); if(!auditShoe(probe)) throw new IllegalStateException("Initial six-deck audit failed");
        // Each cohort gets its own Stats, so examples and counters never mix between primary and
        // holdout.
        Stats p=new Stats(); Stats h=new Stats(); run(PRIMARY_SEED,p,"PRIMARY"); run(HOLDOUT_SEED,h,"HOLDOUT");
        String report=report(p,h);
        String replays="PHASE 2.01 — REPRESENTATIVE SIX-DECK COUNTERFACTUAL REPLAYS\n\nThese are deterministic finite-shoe branches. Each branch begins from the same saved state and same next-card position as the textbook decision.\n\n"+p.examples+h.examples;
        // The fingerprint covers the report, a newline and the replay text, so it changes if any
        // counted statistic or example changes.
        String ver="PHASE 2.01 DETERMINISTIC REPLAY VERIFICATION\n\nPrimary seed: "+PRIMARY_SEED+"\nHoldout seed: "+HOLDOUT_SEED+"\nSix-deck inventory: 312 cards (24 Aces, 24 each 2-9, 96 ten-valued)\nEvidence SHA-256: "+hash(report+"\n"+replays)+"\nA second complete execution must reproduce this exact fingerprint.\n";
        String layman="PHASE 2.01 — LAYMAN EXPLANATION\n\nThe original research used a deterministic stream of ranks without a finite shoe. Phase 2.01 asks one narrow follow-up question: what happens to the same retrospective decision test when the cards must come from a genuine six-deck inventory?\n\nEvery test begins with a deterministically shuffled 312-card shoe. The textbook hand and each alternative replay start from exactly the same cards and exactly the same point in that shoe. The alternative player is not allowed to know which cards remain. The only intended change from the earlier counterfactual design is the finite card inventory itself.\n\nThe shoe is reset between hand cases so this phase does not yet allow one earlier decision to distort every later hand in a session. That more difficult continuous-shoe question should only be tested if these results justify it.\n";
        // Fixed README text listing the generated files. It contains no computed values and is not
        // part of the hash.
        String rm="DETERMINISTIC BLACKJACK DECISION ENGINE RESEARCH\nPHASE 2.01 — SIX-DECK FINITE-SHOE COUNTERFACTUAL VALIDATION\n\nSTART HERE\nPhase_2_01_Results.txt\n\nPURPOSE\nA short external-validation extension of the archived Phase 1.23 counterfactual experiment. The behavioural logic is preserved while the card source is changed to an exact deterministic six-deck shoe.\n\nFILES\n- DeterministicBlackjackPhase201.java — complete source\n- Phase_2_01_Results.txt — primary and holdout evidence\n- Phase_2_01_Layman_Explanation.txt — plain-English interpretation\n- Phase_2_01_Representative_Replays.txt — genuine finite-shoe examples\n- Phase_2_01_Replay_Verification.txt — deterministic evidence fingerprint\n- output.txt — executed console output\n- compile_errors.txt and runtime_errors.txt — execution checks\n\nSCIENTIFIC BOUNDARY\nThis phase does not add card counting or shoe-awareness to either decision path. It changes the dataset architecture, not the player's information.\n\nResearch Director: Jordan Vale\nPublication Author: ChatGPT (OpenAI)\n";
        write("Phase_2_01_Results.txt",report); write("Phase_2_01_Representative_Replays.txt",replays); write("Phase_2_01_Replay_Verification.txt",ver); write("Phase_2_01_Layman_Explanation.txt",layman); write("Phase_2_01_README.txt",rm);
        // The console shows only the report and verification text; the replays, explanation and
        // README exist only as files.
        System.out.print(report+"\n"+ver);
    }
}
