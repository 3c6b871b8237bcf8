/*
 * Rule tests: the hand, shoe, chart, settlement and replay rules that the experiment's figures
 * rest on, each group through the program's own static methods.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * Each test calls the program's static methods directly on fixed cards, so every expected total,
 * payout and pointer can be traced by hand.
 */
class DeterministicBlackjackPhase201RulesTest {
    /**
     * Short aliases for the enum constants keep each chart and settlement case on one line.
     */
    static final DeterministicBlackjackPhase201.Action HIT = DeterministicBlackjackPhase201.Action.HIT,
        STAND = DeterministicBlackjackPhase201.Action.STAND, DOUBLE = DeterministicBlackjackPhase201.Action.DOUBLE;
    static final DeterministicBlackjackPhase201.Result WIN = DeterministicBlackjackPhase201.Result.PLAYER_WIN,
        LOSS = DeterministicBlackjackPhase201.Result.DEALER_WIN, PUSH = DeterministicBlackjackPhase201.Result.PUSH;

    /**
     * Cards are values: 11 is an ace and 10 any ten-valued card. Aces count 11 unless that would
     * bust, as the totals below show.
     */
    static DeterministicBlackjackPhase201.Hand h(Integer... cards) { return new DeterministicBlackjackPhase201.Hand(List.of(cards)); }

    @Test void handTotalsSoftnessAndBlackjack() {
        DeterministicBlackjackPhase201.Hand soft17 = h(11, 6), hard16 = h(11, 6, 9), hit21 = h(10, 5, 6);
        assertEquals(17, soft17.total()); assertTrue(soft17.soft()); assertFalse(soft17.blackjack());
        assertEquals(16, hard16.total()); assertFalse(hard16.soft()); assertFalse(hard16.bust());
        assertEquals(21, hit21.total()); assertFalse(hit21.blackjack());
        assertTrue(h(11, 10).blackjack()); assertTrue(h(10, 6, 10).bust());
        // Worked: 11,11 counts one ace as 1, giving 12 soft; adding 5 gives 17, still soft; adding
        // 10 forces both aces to 1, giving 12 hard.
        assertEquals(12, h(11, 11).total()); assertTrue(h(11, 11).soft()); assertTrue(h(11, 11, 5).soft()); assertFalse(h(11, 11, 10).soft());
    }

    /**
     * Equal seeds must give identical shoes and a different seed a different order. The audit must
     * reject a short shoe, a wrong composition and an out-of-range value. The pinned handSeed
     * value fixes the per-hand seed formula, so changing it reshuffles every hand.
     */
    @Test void shoeIsSeededAndAuditRejectsBadShoes() {
        int[] shoe = DeterministicBlackjackPhase201.sixDeckShoe(7);
        assertTrue(DeterministicBlackjackPhase201.auditShoe(shoe));
        assertArrayEquals(shoe, DeterministicBlackjackPhase201.sixDeckShoe(7));
        assertFalse(Arrays.equals(shoe, DeterministicBlackjackPhase201.sixDeckShoe(8)));
        assertFalse(DeterministicBlackjackPhase201.auditShoe(Arrays.copyOf(shoe, 311)));
        // The loop finds the first ten in the shoe; one must exist because the audit just passed.
        // Setting that card to 9 keeps the length but breaks the counts, and -1 breaks the range.
        int[] composition = shoe.clone(), range = shoe.clone(); int ten = 0; while (shoe[ten] != 10) ten++;
        composition[ten] = 9; range[ten] = -1;
        assertFalse(DeterministicBlackjackPhase201.auditShoe(composition));
        assertFalse(DeterministicBlackjackPhase201.auditShoe(range));
        assertEquals(1_221_018L, DeterministicBlackjackPhase201.handSeed(201_001L, 1, 2));
    }

    /**
     * The failure message names the cards and the upcard, so a broken chart cell is easy to
     * locate.
     */
    static void cell(DeterministicBlackjackPhase201.Action a, int up, Integer... cards) {
        assertEquals(a, DeterministicBlackjackPhase201.textbook(h(cards), up), Arrays.toString(cards) + " vs " + up);
    }

    /**
     * Cells sit on chart boundaries: soft 18 doubles against 3 to 6 only, hard 12 stands against 4
     * to 6, hard 11 hits an ace, and an ace pair is simply hit. DOUBLE is legal only when the
     * argument is true.
     */
    @Test void chartEdgeCellsAndLegalActions() {
        cell(STAND, 6, 11, 8); cell(STAND, 2, 11, 7); cell(DOUBLE, 3, 11, 7); cell(DOUBLE, 6, 11, 7); cell(STAND, 8, 11, 7); cell(HIT, 9, 11, 7);
        cell(HIT, 2, 11, 6); cell(DOUBLE, 3, 11, 6); cell(HIT, 7, 11, 6);
        cell(HIT, 3, 11, 4); cell(DOUBLE, 4, 11, 4); cell(HIT, 4, 11, 2); cell(DOUBLE, 5, 11, 2); cell(HIT, 7, 11, 2); cell(HIT, 5, 11, 11);
        cell(STAND, 11, 10, 7); cell(STAND, 2, 10, 3); cell(STAND, 6, 10, 6); cell(HIT, 7, 10, 6); cell(STAND, 6, 11, 6, 9);
        cell(HIT, 3, 10, 2); cell(STAND, 4, 10, 2); cell(STAND, 6, 10, 2); cell(HIT, 7, 10, 2);
        cell(DOUBLE, 10, 6, 5); cell(HIT, 11, 6, 5); cell(DOUBLE, 9, 6, 4); cell(HIT, 10, 6, 4);
        cell(HIT, 2, 5, 4); cell(DOUBLE, 3, 5, 4); cell(DOUBLE, 6, 5, 4); cell(HIT, 7, 5, 4); cell(HIT, 6, 5, 3);
        assertEquals(List.of(HIT, STAND, DOUBLE), DeterministicBlackjackPhase201.legal(true));
        assertEquals(List.of(HIT, STAND), DeterministicBlackjackPhase201.legal(false));
    }

    /**
     * Pointer 9 goes in and must come back unchanged, so settle never draws; it only scores
     * complete hands.
     */
    static void settles(DeterministicBlackjackPhase201.Result r, double units, DeterministicBlackjackPhase201.Hand p, DeterministicBlackjackPhase201.Hand d, double st) {
        DeterministicBlackjackPhase201.Outcome o = DeterministicBlackjackPhase201.settle(p, d, st, 9);
        assertEquals(r, o.result, p.show() + " vs " + d.show()); assertEquals(units, o.units); assertEquals(9, o.endPointer);
    }

    /**
     * Branch order shown by the cases: a player blackjack pays 1.5 whatever the stake, and a
     * dealer blackjack beats a three-card 21. A player bust loses the stake even when the dealer
     * also busts. Only after these are totals compared, so 20 against 19 at stake 2 gives +2.0.
     * pct returns 0.00% when the denominator is 0.
     */
    @Test void settleBranchOrderAndPct() {
        settles(WIN, 1.5, h(11, 10), h(10, 10), 2);
        settles(LOSS, -1.0, h(10, 5, 6), h(10, 11), 2);
        settles(PUSH, 0, h(11, 10), h(10, 11), 1);
        settles(LOSS, -2.0, h(10, 6, 10), h(10, 6, 10), 2);
        settles(WIN, 1.0, h(10, 2), h(10, 6, 10), 1);
        settles(WIN, 2.0, h(10, 10), h(10, 9), 2);
        settles(LOSS, -1.0, h(10, 8), h(10, 9), 1);
        settles(PUSH, 0, h(10, 9), h(10, 5, 4), 1);
        assertEquals("0.00%", DeterministicBlackjackPhase201.pct(5, 0));
        assertEquals("33.33%", DeterministicBlackjackPhase201.pct(1, 3));
    }

    /**
     * Cards deal player, dealer, player, dealer from index 0, so decisions begin at pointer 4.
     * Replays resume from a snapshot's pointer: standing on 7 at pointer 5 lets the dealer draw 10
     * and bust. Doubling at 4 takes one card, the 2, for 2.0 units. Hitting 17 at 6 draws 4 to
     * reach 21, and the dealer's 5 then pushes.
     */
    @Test void originalSnapshotsAndReplaysFromSavedPointer() {
        DeterministicBlackjackPhase201.Original o = DeterministicBlackjackPhase201.playOriginal(new int[] {2, 10, 3, 6, 2, 10, 4, 5, 10, 10});
        // Player 2,3 against dealer 10,6: hits to 7, hits to 17, stands; the dealer draws 4 to 20.
        assertEquals(3, o.snapshots.size());
        assertEquals(List.of(4, 5, 6), o.snapshots.stream().map(s -> s.pointer).toList());
        assertEquals(List.of(HIT, HIT, STAND), o.snapshots.stream().map(s -> s.textbookAction).toList());
        assertEquals(List.of(true, false, false), o.snapshots.stream().map(s -> s.firstDecision).toList());
        assertEquals(List.of(2, 3, 2), o.snapshots.get(1).playerCards);
        assertEquals(LOSS, o.outcome.result); assertEquals(-1.0, o.outcome.units); assertEquals(7, o.outcome.endPointer);

        DeterministicBlackjackPhase201.Outcome stand = DeterministicBlackjackPhase201.replayAlternative(o, o.snapshots.get(1), STAND);
        assertEquals(List.of(10, 6, 10), stand.dealer.cards); assertEquals(WIN, stand.result); assertEquals(6, stand.endPointer);
        DeterministicBlackjackPhase201.Outcome dbl = DeterministicBlackjackPhase201.replayAlternative(o, o.snapshots.get(0), DOUBLE);
        assertEquals(List.of(2, 3, 2), dbl.player.cards); assertEquals(2.0, dbl.units); assertEquals(6, dbl.endPointer);
        DeterministicBlackjackPhase201.Outcome hit = DeterministicBlackjackPhase201.replayAlternative(o, o.snapshots.get(2), HIT);
        assertEquals(List.of(2, 3, 2, 10, 4), hit.player.cards); assertEquals(List.of(10, 6, 5), hit.dealer.cards);
        assertEquals(PUSH, hit.result); assertEquals(8, hit.endPointer);
        // Replays must leave the original outcome's cards and the dealer's starting hand
        // unchanged.
        assertEquals(List.of(2, 3, 2, 10), o.outcome.player.cards); assertEquals(List.of(10, 6), o.dealerInitial.cards);

        // Dealer 10,11 is a natural, so no decision is saved and settlement happens at pointer 4
        // without drawing.
        DeterministicBlackjackPhase201.Original natural = DeterministicBlackjackPhase201.playOriginal(new int[] {10, 11, 6, 10, 5});
        assertTrue(natural.snapshots.isEmpty()); assertEquals(LOSS, natural.outcome.result); assertEquals(4, natural.outcome.endPointer);
    }
}
